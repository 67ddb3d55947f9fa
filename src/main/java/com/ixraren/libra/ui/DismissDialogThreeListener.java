package com.ixraren.libra.ui;

import android.content.DialogInterface;

class DismissDialogThreeListener implements DialogInterface.OnClickListener {
	final OnlineShareActivity activity;

    DismissDialogThreeListener(OnlineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
