package com.ixraren.libra.ui;

import android.content.DialogInterface;

import com.ixraren.libra.bean.Video;

/**
 * Retry button of the share-failure dialog; shares the video given at construction again.
 */
class GroupDetailDeleteVideoListener implements DialogInterface.OnClickListener {

    final GroupDetailActivity activity;
    final Video video;

    GroupDetailDeleteVideoListener(GroupDetailActivity activity, Video video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.createVideoShare(video);
    }

}
