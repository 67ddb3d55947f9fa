/*
 * Back-button handler of the no-network dialog raised by OfflineShareSendClickListener; it only
 * closes the dialog and sends nothing.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class NetworkDialogBackListener implements DialogInterface.OnClickListener {

    final OfflineShareSendClickListener owner;

    NetworkDialogBackListener(OfflineShareSendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
