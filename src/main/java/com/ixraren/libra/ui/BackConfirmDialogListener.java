/*
 * Positive button of the back-confirmation dialog: it reaches through the owning click listener to
 * the shooting activity and finishes that activity.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class BackConfirmDialogListener implements DialogInterface.OnClickListener {

    final BackConfirmOnClickListener parent;

    BackConfirmDialogListener(BackConfirmOnClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();
    }

}
