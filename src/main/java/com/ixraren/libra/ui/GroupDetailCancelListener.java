/*
 * Dialog button handler that only dismisses the dialog and leaves the group detail screen as it
 * was.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class GroupDetailCancelListener implements DialogInterface.OnClickListener {

    final GroupDetailActivity activity;

    GroupDetailCancelListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
