package com.ixraren.libra.ui;

import android.content.DialogInterface;

class DismissDialogTwoListener implements DialogInterface.OnClickListener {
	final OnlineShareActivity activity;

    DismissDialogTwoListener(OnlineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
