/*
 * Handles a container click on a finished video row; like the play icon's listener it routes the
 * item through playOrDownload, so tapping anywhere on the video acts alike.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.model.MediaItem;

class GroupHistoryPlayItemClickListener implements View.OnClickListener {
    final GroupHistoryAdapter adapter;
    final MediaItem item;

    GroupHistoryPlayItemClickListener(GroupHistoryAdapter adapter,
                                             MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.playOrDownload(item);
    }
}
