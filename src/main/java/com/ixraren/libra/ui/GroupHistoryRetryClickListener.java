/*
 * Retry action for a row whose upload is marked failed: pushes the item back onto the activity's
 * uploadQueue and then calls startUploading.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.model.MediaItem;

class GroupHistoryRetryClickListener implements View.OnClickListener {
    final GroupHistoryAdapter adapter;
    final MediaItem item;

    GroupHistoryRetryClickListener(GroupHistoryAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.uploadQueue.push(item);
        adapter.activity.startUploading();
    }
}
