/*
 * Turns a click into the play view's onPlayClicked callback; ignored while no playback listener is
 * set.
 */
package com.ixraren.libra.widget;

import android.view.View;

class PlayViewClickListener implements View.OnClickListener {

    final VideoPlayView playView;

    PlayViewClickListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onClick(View v) {
        if (playView.listener != null) {
            playView.listener.onPlayClicked();
        }
    }

}
