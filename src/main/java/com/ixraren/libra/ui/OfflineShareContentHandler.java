/*
 * Any message posted here, such as message 0 from the multicast listener or the clear button,
 * makes the peer list adapter redraw from the activity's current peers. It also resets the status
 * text to the local-device string.
 */
package com.ixraren.libra.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixraren.libra.R;

@SuppressLint("HandlerLeak")
class OfflineShareContentHandler extends Handler {
	final OfflineShareContentActivity activity;
    OfflineShareContentHandler(OfflineShareContentActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.d("UpdateHandler", msg.what+"");
        activity.listAdapter.notifyDataSetChanged();
        activity.statusView.setText(R.string.offline_local_device);
    }
}
