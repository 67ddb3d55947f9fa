/*
 * Photo-tap callback for a thumbnail that ignores the tap coordinates and opens the activity's
 * preview for the row's item, as the container click does.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.model.MediaItem;

import app.ui.compat.OnPhotoTapListener;

class GroupHistoryPhotoTapListener implements OnPhotoTapListener {
    final GroupHistoryAdapter adapter;
    final MediaItem item;

    GroupHistoryPhotoTapListener(GroupHistoryAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        adapter.activity.openPreview(item);
    }
}
