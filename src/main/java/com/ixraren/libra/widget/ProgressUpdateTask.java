/*
 * Runs on the UI thread once per timer tick. It copies the player's position into the progress bar
 * and shows the position and duration as text.
 */
package com.ixraren.libra.widget;

import com.ixraren.libra.bean.Video;

class ProgressUpdateTask implements Runnable {

    final ProgressTimerTask timerTask;

    ProgressUpdateTask(ProgressTimerTask progressTimerTask) {
        this.timerTask = progressTimerTask;
    }

    @Override
    public void run() {
        // The update is skipped when there is no player, so a tick that arrives after the player
        // is gone changes nothing.
        if (timerTask.videoPlayView.mediaPlayer != null) {
            int current = timerTask.videoPlayView.mediaPlayer.getCurrentPosition();
            timerTask.videoPlayView.progressBar.setProgress(current);
            timerTask.videoPlayView.timeText.setText(String.format("%s/%s", Video.formatDuration(current),
                    Video.formatDuration(timerTask.videoPlayView.mediaPlayer.getDuration())));
        }
    }

}
