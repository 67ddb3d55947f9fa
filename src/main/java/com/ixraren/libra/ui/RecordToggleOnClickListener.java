/*
 * Starts and stops video recording from one button, and on stop hands the finished file to the
 * preview screen. Starting relies on startRecording to leave a prepared mediaRecorder, then starts
 * it along with the elapsed timer. Stopping releases the recorder and builds a Video from
 * outputPath with its measured length. It then registers the video with the media store, flags the
 * gallery for refresh and opens MediaPreviewActivity in place of this screen.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.format.DateFormat;
import android.view.View;

import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.util.FileUtils;
import com.ixraren.libra.util.MediaStoreHelper;

import java.util.ArrayList;

/**
 * One button both starts and stops recording; readyToRecord is true while no recording runs.
 */
class RecordToggleOnClickListener implements View.OnClickListener {

    final VideoShootActivity activity;

    RecordToggleOnClickListener(VideoShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The controls are hidden on a start and shown on a stop, since readyToRecord is true only
        // before a start.
        activity.setControlsHidden(activity.readyToRecord);
        if (activity.readyToRecord) {
            activity.startRecording();
            if (activity.mediaRecorder == null) {
                // The recorder could not be prepared: nothing records and the controls come back.
                activity.setControlsHidden(false);
                return;
            }
            activity.mediaRecorder.start();

            // elapsedSeconds counts timer ticks; it is reset before the timer starts so the display
            // begins at 0.
            activity.elapsedSeconds = 0;
            activity.startTimer();
            activity.readyToRecord = false;
            activity.shootButton.setBackgroundResource(R.drawable.bg_stop_shoot_default);
        } else {
            activity.readyToRecord = true;
            activity.mediaRecorder.stop();
            activity.stopTimer();
            // A released recorder cannot be reused, so the field is cleared for the null check on
            // the next start.
            activity.mediaRecorder.release();
            activity.mediaRecorder = null;

            Video video = new Video();
            video.setName(activity.outputPath);
            video.setState(-1);
            video.setTitle(DateFormat.format("yyyy MM/dd", System.currentTimeMillis()).toString());
            video.setDuration(System.currentTimeMillis());
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(activity.outputPath);
            // Reads the file's real length in milliseconds from its metadata.
            video.setDuration2(Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            FileUtils.release(retriever);
            ArrayList medias = new ArrayList();
            medias.add(video);

            MediaStoreHelper.insertVideo(activity, video);
            SettingsPrefs.getInstance().setGallaryNeedRefresh(true);

            Intent intent = new Intent(activity, MediaPreviewActivity.class);
            intent.putParcelableArrayListExtra("media", medias);
            intent.putExtra("pos", 0);
            intent.putExtra("from_local", true);
            activity.startActivity(intent);
            // The preview opens on the single new video at position 0, marked as local, and this
            // screen closes.
            activity.finish();
        }
    }

}
