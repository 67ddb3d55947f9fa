/*
 * Handles a click on the play icon of a finished video row by passing the item to the adapter's
 * playOrDownload, which previews or downloads it.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.model.MediaItem;

class GroupHistoryPlayClickListener implements View.OnClickListener {
    final GroupHistoryAdapter adapter;
    final MediaItem item;

    GroupHistoryPlayClickListener(GroupHistoryAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.playOrDownload(item);
    }
}
