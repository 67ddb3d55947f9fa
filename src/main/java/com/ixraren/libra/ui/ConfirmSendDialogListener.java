/*
 * Dialog button listener that starts group submission on the activity. It passes along the
 * send-SMS-after-share choice fixed at construction, and it does not check which button was
 * pressed.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class ConfirmSendDialogListener implements DialogInterface.OnClickListener {
	final OnlineShareActivity activity;
    final boolean sendSmsAfterShare;

    ConfirmSendDialogListener(OnlineShareActivity activity, boolean sendSmsAfterShare) {
        this.activity = activity;
        this.sendSmsAfterShare = sendSmsAfterShare;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitGroup(sendSmsAfterShare);
    }
}
