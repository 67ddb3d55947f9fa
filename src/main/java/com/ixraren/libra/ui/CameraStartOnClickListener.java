/*
 * Click handler that tells the shooting activity's preview to start, with no other change of
 * state.
 */
package com.ixraren.libra.ui;

import android.view.View;

class CameraStartOnClickListener implements View.OnClickListener {

    final VideoShootActivity activity;

    CameraStartOnClickListener(VideoShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.preview.startPreview();
    }

}
