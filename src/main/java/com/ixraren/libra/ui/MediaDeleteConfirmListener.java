/*
 * Yes-button handler of the delete confirmation from MediaDeleteClickListener; it asks the preview
 * activity to delete the current media item.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class MediaDeleteConfirmListener implements DialogInterface.OnClickListener {

    final MediaDeleteClickListener owner;

    MediaDeleteConfirmListener(MediaDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.deleteCurrentMedia();
    }

}
