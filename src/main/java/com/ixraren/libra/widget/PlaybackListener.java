package com.ixraren.libra.widget;

import android.view.View;

/**
 * Callbacks from a media page to its host. onInitial receives the view that needs a player.
 */
public interface PlaybackListener {
    void onInitial(View surfaceView);
    void onError();
    void onPlayClicked();
}
