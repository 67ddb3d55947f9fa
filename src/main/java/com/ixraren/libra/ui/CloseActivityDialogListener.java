/*
 * Dialog button listener that closes the online-share activity whichever button is pressed, since
 * the which argument is ignored.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class CloseActivityDialogListener implements DialogInterface.OnClickListener {
	final OnlineShareActivity activity;

    CloseActivityDialogListener(OnlineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
