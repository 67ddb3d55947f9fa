/*
 * Handles a tap on the video controls. A player that is playing is paused; otherwise this class
 * does not start playback itself but reports the tap to the host through onPlayClicked.
 */
package com.ixraren.libra.widget;

import android.view.View;

class ControlClickListener implements View.OnClickListener {

    final VideoPlayView videoPlayView;

    ControlClickListener(VideoPlayView videoPlayView) {
        this.videoPlayView = videoPlayView;
    }

    @Override
    public void onClick(View view) {
        if (videoPlayView.mediaPlayer != null && videoPlayView.mediaPlayer.isPlaying()) {
            videoPlayView.pausePlayback();
        } else {
            if (videoPlayView.listener != null) {
                videoPlayView.listener.onPlayClicked();
            }
        }
    }
}
