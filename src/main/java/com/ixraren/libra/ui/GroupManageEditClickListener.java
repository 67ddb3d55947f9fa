/*
 * Checks app.isOnline on each click: when online it calls showQuitDialog on the manage activity,
 * and when offline it shows NetworkDialogHelper's network dialog instead.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.widget.NetworkDialogHelper;

class GroupManageEditClickListener implements View.OnClickListener {
    final GroupManageActivity activity;

    GroupManageEditClickListener(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.app.isOnline()) {
            activity.showQuitDialog();
        } else {
            NetworkDialogHelper.showNetworkDialog(activity);
        }
    }
}
