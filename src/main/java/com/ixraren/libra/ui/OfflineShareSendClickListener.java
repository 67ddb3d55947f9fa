/*
 * Starts sending the offline share after three checks, made in order: at least one recipient, at
 * least one media item, and a Wi-Fi connection. Only the first failing check is reported, so with
 * nothing selected only the missing-recipient error appears.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ixraren.libra.R;
import com.ixraren.libra.tasks.FileSender;

class OfflineShareSendClickListener implements View.OnClickListener {

    final OfflineShareActivity activity;

    OfflineShareSendClickListener(OfflineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedNames.size() == 0) {
            activity.showErrorDialog(R.string.no_recipient_selected);
        } else if (activity.selectedItems.size() == 0) {
            activity.showErrorDialog(R.string.no_media_item_selected);
        } else if (!activity.app.isWifi()) {
            // Without Wi-Fi, a dialog offers the system network settings or going back, and
            // nothing is sent.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.current_network_disconnected)
                    .setPositiveButton(R.string.yes, new NetworkSettingsListener(this))
                    .setNegativeButton(R.string.back, new NetworkDialogBackListener(this))
                    .create();
            dialog.show();
        } else {
            // Each successful click stores a new FileSender on the activity and starts it.
            activity.fileSender = new FileSender();
            activity.fileSender.start();
        }
    }
    
}
