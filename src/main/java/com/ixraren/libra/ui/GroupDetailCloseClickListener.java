/*
 * Finishes the group detail activity when the view it is attached to is clicked, returning to the
 * previous screen.
 */
package com.ixraren.libra.ui;

import android.view.View;

class GroupDetailCloseClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    GroupDetailCloseClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
