/*
 * Back button handler: if any recipient or media item has been chosen, it asks the activity to
 * confirm cancelling; otherwise it closes the activity directly.
 */
package com.ixraren.libra.ui;

import android.view.View;

class OnlineShareBackClickListener implements View.OnClickListener {
	final OnlineShareActivity activity;

    OnlineShareBackClickListener(OnlineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recipients.size() > 0 || activity.selectedItems.size() > 0) {
            activity.showCancelConfirm();
        } else {
            activity.finish();
        }
    }
}
