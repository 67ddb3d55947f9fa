package com.ixraren.libra.widget;

import android.view.View;

/**
 * Callbacks from a media page to its host. onInitial receives the view that needs a player, and
 * onPlaybackStarted comes when it starts playing.
 */
public interface PlaybackListener {
    void onInitial(View playView);
    void onPlaybackStarted();
    void onPlayClicked();
}
