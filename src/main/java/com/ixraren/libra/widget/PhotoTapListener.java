/*
 * Forwards a tap on a photo page to the fragment's PlaybackListener as onPlayClicked. The listener
 * is read at tap time, and nothing happens when none is set.
 */
package com.ixraren.libra.widget;

import android.view.View;

import app.ui.compat.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener {

    final MediaPageFragment fragment;

    PhotoTapListener(MediaPageFragment mediaPageFragment) {
        this.fragment = mediaPageFragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (fragment.listener != null) {
            fragment.listener.onPlayClicked();
        }
    }

}
