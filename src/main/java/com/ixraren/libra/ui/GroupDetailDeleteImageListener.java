package com.ixraren.libra.ui;

import android.content.DialogInterface;

import com.ixraren.libra.bean.Image;

/**
 * Confirm button of the delete dialog; deletes the image given at construction.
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
        activity.deleteImage(image);
    }

}
