/*
 * Closes the media preview. It first sets result code 17, but only when the activity's deleted
 * flag is on; otherwise no result is set here.
 */
package com.ixraren.libra.ui;

import android.view.View;

class MediaPreviewCloseListener implements View.OnClickListener {

    final MediaPreviewActivity activity;

    MediaPreviewCloseListener(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.deleted) {
            activity.setResult(17);
        }
        activity.finish();
    }
    
}
