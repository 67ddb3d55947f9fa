/*
 * Dialog button handler that calls deleteGroup on the group manage activity, whichever button it
 * fired from.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class GroupManageConfirmListener implements DialogInterface.OnClickListener {
    final GroupManageActivity activity;

    GroupManageConfirmListener(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteGroup();
    }
}
