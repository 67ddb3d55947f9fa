/*
 * Handles the first tap of a two-step cancel on an uploading row: it hides the percent text, shows
 * the cancel icon, and arms that icon with a GroupHistoryRemoveClickListener that later reads this
 * listener's adapter and position.
 */
package com.ixraren.libra.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GroupHistoryCancelClickListener implements View.OnClickListener {
    final GroupHistoryAdapter adapter;
    final TextView tvProgress;
    final int position;
    final ImageView ivCancel;

    GroupHistoryCancelClickListener(GroupHistoryAdapter adapter,
                                           TextView tvProgress, ImageView ivCancel, int position) {
        this.adapter = adapter;
        this.tvProgress = tvProgress;
        this.ivCancel = ivCancel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        tvProgress.setVisibility(View.GONE);
        ivCancel.setVisibility(View.VISIBLE);
        ivCancel.setOnClickListener(new GroupHistoryRemoveClickListener(this));
    }
}
