/*
 * Switches the shooting screen to picture mode by changing visibility only. The record and
 * picture-mode buttons are hidden, and the take-picture and video-mode buttons are shown.
 */
package com.ixraren.libra.ui;

import android.view.View;

class PreviewModeOnClickListener implements View.OnClickListener {

    final VideoShootActivity activity;

    PreviewModeOnClickListener(VideoShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shootButton.setVisibility(View.GONE);
        activity.takePictureButton.setVisibility(View.VISIBLE);
        activity.videoModeButton.setVisibility(View.VISIBLE);
        activity.pictureModeButton.setVisibility(View.GONE);
    }

}
