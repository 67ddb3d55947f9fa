/*
 * Asks for confirmation before logging out. The yes button goes to LogOutConfirmListener and
 * cancel goes to LogOutCancelListener; both are given this listener so they can reach the
 * activity.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ixraren.libra.R;

class LogOutClickListener implements View.OnClickListener {

    final MoreActivity activity;

    LogOutClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.log_out_confirm)
                .setPositiveButton(R.string.yes, new LogOutConfirmListener(this))
                .setNegativeButton(R.string.cancel, new LogOutCancelListener(this))
                .create();
        dialog.show();
    }

    
}
