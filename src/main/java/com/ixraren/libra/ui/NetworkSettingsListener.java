/*
 * Yes-button handler of the no-network dialog from OfflineShareSendClickListener. It opens the
 * system wireless settings screen on top of the sharing activity, which stays in place underneath.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class NetworkSettingsListener implements DialogInterface.OnClickListener {

    final OfflineShareSendClickListener owner;

    NetworkSettingsListener(OfflineShareSendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

}
