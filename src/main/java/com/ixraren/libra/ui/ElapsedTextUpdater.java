/*
 * Runs on the UI thread after ElapsedTimerTask posts it, and writes the activity's elapsed
 * recording time as formatted duration text.
 */
package com.ixraren.libra.ui;

import com.ixraren.libra.bean.Video;

class ElapsedTextUpdater implements Runnable {

    final ElapsedTimerTask parent;

    ElapsedTextUpdater(ElapsedTimerTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // elapsedSeconds counts ticks, e.g. 65 ticks are passed as 65000.
        parent.activity.recordTimeView.setText(Video.formatDuration(parent.activity.elapsedSeconds * 1000));
    }

}
