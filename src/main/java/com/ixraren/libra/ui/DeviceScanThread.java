package com.ixraren.libra.ui;

import com.ixraren.libra.UApplication;

public class DeviceScanThread extends Thread {
	final OfflineShareActivity activity;

    public DeviceScanThread(OfflineShareActivity activity) {
        this.activity = activity;
    }

    /**
     * Each pass clears the ready flag, posts message 0 to the activity's handler, then sleeps 100
     * ms.
     */
    public void run() {
        boolean busy = UApplication.getInstance().isBusy();
        while (busy) {
            try {
                UApplication.getInstance().resetReady(false);
                activity.uiHandler.sendEmptyMessage(0);
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
