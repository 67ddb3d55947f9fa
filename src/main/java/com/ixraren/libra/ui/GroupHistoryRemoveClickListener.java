/*
 * Does the second step of the cancel: removes the record at the captured row position from the
 * group's records, then refreshes the list through the activity's historyAdapter.
 */
package com.ixraren.libra.ui;

import android.view.View;

class GroupHistoryRemoveClickListener implements View.OnClickListener {
    final GroupHistoryCancelClickListener listener;

    GroupHistoryRemoveClickListener(GroupHistoryCancelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.adapter.activity.group.getRecords().remove(listener.position);
        listener.adapter.activity.historyAdapter.notifyDataSetChanged();
    }
}
