/*
 * Asks for confirmation before deleting the media shown in the preview; the yes button runs
 * MediaDeleteConfirmListener.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ixraren.libra.R;

class MediaDeleteClickListener implements View.OnClickListener {

    final MediaPreviewActivity activity;

    MediaDeleteClickListener(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cancel button has no listener, so pressing it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.delete)
                .setPositiveButton(R.string.yes, new MediaDeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
    }
    
}
