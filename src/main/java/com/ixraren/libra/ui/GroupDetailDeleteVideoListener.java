package com.ixraren.libra.ui;

import android.content.DialogInterface;

import com.ixraren.libra.bean.Video;

/**
 * Confirm button of the delete dialog; deletes the video given at construction.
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
        activity.deleteVideo(video);
    }

}
