/*
 * Performs the log-out once it is confirmed: clears the session token, hands the session back to
 * UApplication and switches the activity's views to the logged-out look.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;
import android.view.View;

import com.ixraren.libra.R;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.bean.UserSession;

class LogOutConfirmListener implements DialogInterface.OnClickListener {

    final LogOutClickListener owner;

    LogOutConfirmListener(LogOutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserSession account = owner.activity.app.getAccount();
        // The same session object is kept; only its token is cleared before it is stored again.
        account.setToken(null);
        UApplication.getInstance().setAccount(account);
        owner.activity.avatarView.setImageResource(R.drawable.share_icon);
        owner.activity.usernameView.setVisibility(View.GONE);
        owner.activity.logonView.setVisibility(View.VISIBLE);
        owner.activity.logoutButton.setVisibility(View.GONE);
        // The logon area is rebound so that a later tap opens LogonActivity again.
        owner.activity.findViewById(R.id.logonContainer).setOnClickListener(
                new LogonContainerClickListener(this));
    }

}
