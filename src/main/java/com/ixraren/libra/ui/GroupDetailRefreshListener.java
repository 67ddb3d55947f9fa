package com.ixraren.libra.ui;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.o;

/**
 * Pull-to-refresh: loadHistory gets false when refreshView.m() is true, and true otherwise.
 */
class GroupDetailRefreshListener implements o {
    final GroupDetailActivity activity;

    GroupDetailRefreshListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g refreshView) {
        if (refreshView.m()) {
            activity.loadHistory(false);
        } else {
            activity.loadHistory(true);
        }
    }
}
