/*
 * Timer tick that moves the work onto the UI thread by posting a ProgressUpdateTask to timeText,
 * because Timer runs this task on a background thread.
 */
package com.ixraren.libra.widget;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final VideoPlayView videoPlayView;

    ProgressTimerTask(VideoPlayView videoPlayView) {
        this.videoPlayView = videoPlayView;
    }

    @Override
    public void run() {
        videoPlayView.timeText.post(new ProgressUpdateTask(this));
    }
}
