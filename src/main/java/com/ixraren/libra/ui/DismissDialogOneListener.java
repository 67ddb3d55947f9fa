package com.ixraren.libra.ui;

import android.content.DialogInterface;

class DismissDialogOneListener implements DialogInterface.OnClickListener {
	final OnlineShareActivity activity;

    DismissDialogOneListener(OnlineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
