package com.ixraren.libra.widget;

import android.view.View;

import app.ui.compat.i;

class PhotoTapListener implements i {

    final MediaPageFragment fragment;

    PhotoTapListener(MediaPageFragment mediaPageFragment) {
        this.fragment = mediaPageFragment;
    }

    @Override
    public void a(View view, float paramFloat1, float paramFloat2) {
        if (fragment.listener != null) {
            fragment.listener.onPlayClicked();
        }
    }

}
