/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class GroupDetailDismissListener implements DialogInterface.OnClickListener {
    final GroupDetailActivity activity;

    GroupDetailDismissListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
