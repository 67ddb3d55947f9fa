/*
 * Opens GroupShareActivity with the current group under the "GROUP_OBJECT" extra and request code
 * 3, so the detail activity gets the outcome in onActivityResult.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class GroupDetailShareClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    GroupDetailShareClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GroupShareActivity.class);
        intent.putExtra("GROUP_OBJECT", activity.group);
        activity.startActivityForResult(intent, 3);
    }
}
