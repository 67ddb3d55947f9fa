/*
 * Handles leaving offline sharing. If any recipient name or media item is still selected, the
 * activity's cancel dialog is shown instead. Otherwise UApplication's ready flag is cleared and
 * the activity finishes.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.UApplication;

class OfflineShareDoneClickListener implements View.OnClickListener {

    final OfflineShareActivity activity;

    OfflineShareDoneClickListener(OfflineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedNames.size() > 0 || activity.selectedItems.size() > 0) {
            activity.showCancelDialog();
        } else {
            UApplication.getInstance().setReady(false);
            activity.finish();
        }
    }
    
}
