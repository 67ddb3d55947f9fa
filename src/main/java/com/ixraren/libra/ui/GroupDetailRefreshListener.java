package com.ixraren.libra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh: a pull from the top loads newer shares (loadHistory(false)), one from the
 * bottom older ones (loadHistory(true)).
 */
class GroupDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final GroupDetailActivity activity;

    GroupDetailRefreshListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.isHeaderShown()) {
            activity.loadHistory(false);
        } else {
            activity.loadHistory(true);
        }
    }
}
