/*
 * Asks before leaving the shooting screen. A click opens a dialog whose yes button finishes the
 * activity through BackConfirmDialogListener, while cancel has no listener and so only closes the
 * dialog.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ixraren.libra.R;

class BackConfirmOnClickListener implements View.OnClickListener {

    final VideoShootActivity activity;

    BackConfirmOnClickListener(VideoShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.back)
                .setPositiveButton(R.string.yes,
                        new BackConfirmDialogListener(this))
                .setNegativeButton(R.string.cancel, null).create().show();
    }

}
