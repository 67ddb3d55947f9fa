/*
 * Closes the manage screen. When nameChanged is set it first returns result code 8 with the
 * group's subtitle under "GROUP_NAME"; otherwise it finishes without setting a result here.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class GroupManageDoneClickListener implements View.OnClickListener {
    final GroupManageActivity activity;

    GroupManageDoneClickListener(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.nameChanged) {
            Intent result = new Intent();
            result.putExtra("GROUP_NAME", activity.group.getSubtitle());
            activity.setResult(8, result);
        }
        activity.finish();
    }
}
