/*
 * Save button handler for the media preview; it delegates to saveCurrentMedia on the activity.
 */
package com.ixraren.libra.ui;

import android.view.View;

class MediaPreviewActionListener implements View.OnClickListener {

    final MediaPreviewActivity activity;

    MediaPreviewActionListener(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCurrentMedia();
    }
    
}
