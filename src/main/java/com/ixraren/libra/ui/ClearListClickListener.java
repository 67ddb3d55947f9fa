/*
 * Empties the activity's shared peer list, then posts an empty message 0 to the activity's
 * uiHandler so the list can be redrawn.
 */
package com.ixraren.libra.ui;

import android.view.View;

class ClearListClickListener implements View.OnClickListener {
	final OfflineShareContentActivity activity;

    ClearListClickListener(OfflineShareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.peers.clear();
        activity.uiHandler.sendEmptyMessage(0);
    }
}
