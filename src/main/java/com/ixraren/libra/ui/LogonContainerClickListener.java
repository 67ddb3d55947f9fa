/*
 * Opens LogonActivity for a result from the activity reached through LogOutConfirmListener and its
 * LogOutClickListener. It uses request code 1, as MoreLogonClickListener does.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class LogonContainerClickListener implements View.OnClickListener {

    final LogOutConfirmListener owner;

    LogonContainerClickListener(LogOutConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.owner.activity, LogonActivity.class);
        owner.owner.activity.startActivityForResult(intent, 1);
    }
    
}
