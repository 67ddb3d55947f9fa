/*
 * Dialog button listener that starts LogonActivity from the given activity with request code 1, so
 * the result comes back to that activity's onActivityResult.
 */
package com.ixraren.libra.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixraren.libra.ui.LogonActivity;

final class LogonClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    LogonClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, LogonActivity.class), 1);
    }
}
