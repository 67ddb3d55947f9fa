package com.ixraren.libra.ui;

import android.content.DialogInterface;

import com.ixraren.libra.bean.Image;

/**
 * Retry button of the share-failure dialog; shares the image given at construction again.
 */
class GroupDetailDeleteImageListener implements DialogInterface.OnClickListener {

    final GroupDetailActivity activity;
    final Image image;

    GroupDetailDeleteImageListener(GroupDetailActivity activity, Image image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.createImageShare(image);
    }

}
