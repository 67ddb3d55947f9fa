/*
 * Pauses playback when the user starts dragging the seek bar and seeks to the dropped position
 * when they let go. Playback stays paused afterwards, and intermediate drag steps do not seek.
 */
package com.ixraren.libra.widget;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayView videoPlayView;

    SeekBarListener(VideoPlayView videoPlayView) {
        this.videoPlayView = videoPlayView;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoPlayView.mediaPlayer.seekTo(seekBar.getProgress());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoPlayView.pausePlayback();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
    }
}
