/*
 * Toggles the camera flash based on the state the preview reports, and swaps the button image to
 * match, so the icon follows the actual flash and not a separate flag.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.R;

class FlashToggleOnClickListener implements View.OnClickListener {

    final VideoShootActivity activity;

    FlashToggleOnClickListener(VideoShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.preview.isFlashOn()) {
            activity.preview.turnFlashOff();
            activity.flashButton.setImageResource(R.drawable.bg_turn_off);
        } else {
            activity.preview.turnFlashOn();
            activity.flashButton.setImageResource(R.drawable.bg_turn_on);
        }
    }

}
