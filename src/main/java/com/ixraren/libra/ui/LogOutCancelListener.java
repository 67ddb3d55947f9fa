/*
 * Negative-button handler of the log-out confirmation built by LogOutClickListener; it only closes
 * the dialog.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class LogOutCancelListener implements DialogInterface.OnClickListener {

    final LogOutClickListener owner;

    LogOutCancelListener(LogOutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
