/*
 * Dialog button handler for the group manage screen that only dismisses the dialog it belongs to.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class GroupManageDismissListener implements DialogInterface.OnClickListener {
    final GroupManageActivity activity;

    GroupManageDismissListener(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
