/*
 * Opens EditGroupActivity for the current group, passing getTitle under "GROUP_ID" and getSubtitle
 * under "GROUP_NAME", and waits for its result under request code 7.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class GroupManageEditGroupClickListener implements View.OnClickListener {
    final GroupManageActivity activity;

    GroupManageEditGroupClickListener(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditGroupActivity.class);
        intent.putExtra("GROUP_ID", activity.group.getTitle());
        intent.putExtra("GROUP_NAME", activity.group.getSubtitle());
        activity.startActivityForResult(intent, 7);
    }
}
