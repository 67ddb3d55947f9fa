/*
 * Shares the media item at the current pager position, with three possible outcomes. If the local
 * file is missing, an alert is shown; a playable item opens OnlineShareActivity; any other item
 * gets an alert titled with its own label.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.ixraren.libra.R;
import com.ixraren.libra.model.MediaItem;

class MediaShareClickListener implements View.OnClickListener {

    final MediaPreviewActivity activity;

    MediaShareClickListener(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaItem item = activity.mediaList.get(activity.position);
        if (!activity.isCurrentFileExists()) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.local_media_file_invalid)
                    .setPositiveButton(R.string.yes, null)
                    .create().show();
        } else if (item.isPlayable()) {
            Intent intent = new Intent(activity, OnlineShareActivity.class);
            // The item is passed under the KEY_SELECT_CONTENT extra. The cast needs the MediaItem
            // instance to implement Parcelable at run time, or it throws a ClassCastException.
            intent.putExtra("KEY_SELECT_CONTENT",
                    (Parcelable) activity.mediaList.get(activity.position));
            activity.startActivity(intent);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(item.getLabel(activity))
                    .setPositiveButton(R.string.yes, null)
                    .create().show();
        }
    }
    
}
