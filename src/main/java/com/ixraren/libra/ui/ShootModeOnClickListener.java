/*
 * Switches back to video mode, mirroring PreviewModeOnClickListener. The record and picture-mode
 * buttons are shown, and the take-picture and video-mode buttons are hidden.
 */
package com.ixraren.libra.ui;

import android.view.View;

class ShootModeOnClickListener implements View.OnClickListener {

    final VideoShootActivity activity;

    ShootModeOnClickListener(VideoShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shootButton.setVisibility(View.VISIBLE);
        activity.takePictureButton.setVisibility(View.GONE);
        activity.videoModeButton.setVisibility(View.GONE);
        activity.pictureModeButton.setVisibility(View.VISIBLE);
    }

}
