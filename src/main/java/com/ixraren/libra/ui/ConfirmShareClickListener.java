/*
 * Confirms the offline peer selection by storing the activity's current peer list as the
 * application-wide device list, then closes the activity.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.UApplication;

class ConfirmShareClickListener implements View.OnClickListener {
	final OfflineShareContentActivity activity;

    ConfirmShareClickListener(OfflineShareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UApplication.getInstance().setDevices(activity.peers);
        activity.finish();
    }
}
