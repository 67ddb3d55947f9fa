package com.ixraren.libra.ui;

import android.view.View;

class CameraFacingOnClickListener implements View.OnClickListener {

    final VideoShootActivity activity;

    CameraFacingOnClickListener(VideoShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // cameraFacing is passed before it is negated, so the facing alternates per click, e.g. 1,
        // then -1, then 1.
        activity.preview.setCameraFacing(activity.cameraFacing);
        activity.cameraFacing = -activity.cameraFacing;
    }

}
