/*
 * Shows a token-timeout alert whose positive button starts logon through LogonClickListener and
 * whose negative button just dismisses it.
 */
package com.ixraren.libra.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixraren.libra.R;

public class TokenTimeoutDialogs {

    public static void show(Activity context) {
        new AlertDialog.Builder(context)
        .setTitle(R.string.token_timeout)
        .setPositiveButton(R.string.logon, new LogonClickListener(context))
        .setNegativeButton(R.string.cancel, new DismissClickListener())
        .create()
        .show();
    }
}
