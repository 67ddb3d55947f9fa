package com.ixraren.libra.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.model.MediaItem;

/**
 * Every message restarts uploading and redraws the history. Only what == 3 (uploaded) also shares
 * obj to the group.
 */
@SuppressLint("HandlerLeak")
class UploadHandler extends Handler {
    final GroupDetailActivity activity;

    UploadHandler(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.d("UploadHandler", "" + msg.what);
        activity.startUploading();
        activity.historyAdapter.notifyDataSetChanged();

        // An obj that is neither Video nor Image is not shared, nor one whose record was cancelled.
        if (msg.what == 3 && activity.isListed((MediaItem) msg.obj)) {
            if(msg.obj instanceof Video) {
                activity.createVideoShare((Video) msg.obj);
            }else if(msg.obj instanceof Image){
            	activity.createImageShare((Image) msg.obj);
            	Log.d("UploadHandler", "" + msg.what);
            }
        }
    }
}
