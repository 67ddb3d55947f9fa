package com.ixraren.libra.ui;

import java.util.TimerTask;

/**
 * Runs on the timer thread: increments elapsedSeconds, then posts the text update to the view's UI
 * thread.
 */
class ElapsedTimerTask extends TimerTask {

    final VideoShootActivity activity;

    ElapsedTimerTask(VideoShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.elapsedSeconds ++;
        activity.recordTimeView.post(new ElapsedTextUpdater(this));
    }
}
