/*
 * Opens the activity's preview for the row's item when the row container is tapped; the adapter
 * installs it only on finished image rows.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.model.MediaItem;

class GroupHistoryItemClickListener implements View.OnClickListener {
    final GroupHistoryAdapter adapter;
    final MediaItem item;

    GroupHistoryItemClickListener(GroupHistoryAdapter adapter,
                                         MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.openPreview(item);
    }
}
