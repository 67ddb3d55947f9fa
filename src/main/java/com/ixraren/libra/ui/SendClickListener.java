/*
 * Checks the send preconditions in order and stops at the first that fails: at least one
 * recipient, at least one selected media item, a Wi-Fi connection, then an account. Only when all
 * of them pass does it submit the group. It passes the saved setting for sending an SMS tip after
 * sharing.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.util.TokenTimeoutDialogs;
import com.ixraren.libra.widget.NetworkDialogHelper;

class SendClickListener implements View.OnClickListener {
	final OnlineShareActivity activity;

    SendClickListener(OnlineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recipients.size() == 0) {
            activity.showMessageDialog(R.string.no_recipient_selected);
        } else if (activity.selectedItems.size() == 0) {
            activity.showMessageDialog(R.string.no_media_item_selected);
        } else if (!activity.app.isWifi()) {
        	NetworkDialogHelper.showNetworkDialog(activity);
        } else if(!activity.app.hasAccount()){
        	TokenTimeoutDialogs.show(activity);
        } else {
            activity.submitGroup(SettingsPrefs.getInstance().isSendNewShareSmsTips());
        }
    }
}
