package com.ixraren.libra.ui;

import com.ixraren.libra.UApplication;

public class DeviceScanThread extends Thread {
	final OfflineShareActivity activity;

    public DeviceScanThread(OfflineShareActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs while the peer list is marked changed: each pass clears the mark, posts message 0 to the
     * activity's handler, then sleeps 100 ms.
     */
    public void run() {
        while (UApplication.getInstance().isBusy()) {
            try {
                UApplication.getInstance().setBusy(false);
                activity.uiHandler.sendEmptyMessage(0);
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
