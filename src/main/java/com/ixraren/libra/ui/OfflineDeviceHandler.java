/*
 * Refreshes the offline share screen whenever any message arrives, whatever its what value. It
 * reloads the activity's friend list from the application's device list. It shows the scroll view
 * when that list has entries and the empty view when it has none. The first time entries are seen
 * it also starts a DeviceScanThread; the thread is stored on the activity, so later messages do
 * not start another.
 */
package com.ixraren.libra.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ixraren.libra.UApplication;

@SuppressLint("HandlerLeak")
class OfflineDeviceHandler extends Handler {
	final OfflineShareActivity activity;

    OfflineDeviceHandler(OfflineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.d("UpdateHandler", msg.what+"");
        activity.friends = UApplication.getInstance().getDevices();
        if(activity.friends.size() > 0){
        	if(activity.refreshThread==null){
        		activity.refreshThread = new DeviceScanThread(activity);
        		activity.refreshThread.start();
        	}
            activity.emptyView.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.VISIBLE);
		}
		else if(activity.friends.size()==0){
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.scrollView.setVisibility(View.GONE);
		}
    }
}
