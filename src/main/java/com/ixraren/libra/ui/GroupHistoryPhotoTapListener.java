package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.model.MediaItem;

import app.ui.compat.i;

/**
 * Previews a finished image on photo tap. Tap coordinates are ignored.
 */
class GroupHistoryPhotoTapListener implements i {
    final GroupHistoryAdapter adapter;
    final MediaItem item;

    GroupHistoryPhotoTapListener(GroupHistoryAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void a(View view, float x, float y) {
        adapter.activity.openPreview(item);
    }
}
