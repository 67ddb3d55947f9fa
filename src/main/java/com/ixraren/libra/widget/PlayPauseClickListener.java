/*
 * Toggles the video between paused and playing on each click. Unlike ControlClickListener, it
 * reads mediaPlayer without a null check, so a player must exist first.
 */
package com.ixraren.libra.widget;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final VideoPlayView videoPlayView;

    PlayPauseClickListener(VideoPlayView videoPlayView) {
        this.videoPlayView = videoPlayView;
    }

    @Override
    public void onClick(View view) {
        if (videoPlayView.mediaPlayer.isPlaying()) {
            videoPlayView.pausePlayback();
        } else {
            videoPlayView.startPlayback();
        }
    }
}
