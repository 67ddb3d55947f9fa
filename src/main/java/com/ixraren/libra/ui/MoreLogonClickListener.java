/*
 * Opens LogonActivity for a result with request code 1, the same code that
 * LogonContainerClickListener uses after a log-out.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class MoreLogonClickListener implements View.OnClickListener {

    final MoreActivity activity;

    MoreLogonClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LogonActivity.class);
        activity.startActivityForResult(intent, 1);
    }
    
}
