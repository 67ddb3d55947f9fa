/*
 * Passes upload state changes to the group detail screen. Each change is logged, then sent as a
 * message to the activity's shareListener handler, carrying the received code as its what and the
 * media item as its object.
 */
package com.ixraren.libra.ui;

import android.util.Log;

import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.upload.MessageListener;

class MediaItemUploadListener implements MessageListener {

    final GroupDetailActivity activity;

    MediaItemUploadListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int what, MediaItem mediaItem) {
        Log.i("UploadManagerListener(MediaItem) " + what,
                mediaItem.getState() + ", " + mediaItem.getPosition());
        activity.shareListener.obtainMessage(what, mediaItem).sendToTarget();
    }

}
