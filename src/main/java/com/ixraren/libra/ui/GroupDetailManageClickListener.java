/*
 * Opens GroupManageActivity for the current group, passing activity.group under the "GROUP" extra
 * and waiting for its result under request code 11.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class GroupDetailManageClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    GroupDetailManageClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GroupManageActivity.class);
        intent.putExtra("GROUP", activity.group);
        activity.startActivityForResult(intent, 11);
    }
}
