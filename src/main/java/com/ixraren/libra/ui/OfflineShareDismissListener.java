/*
 * Another offline share dialog handler; its only effect is to dismiss the dialog that was clicked.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class OfflineShareDismissListener implements DialogInterface.OnClickListener {

    final OfflineShareActivity activity;

    OfflineShareDismissListener(OfflineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
