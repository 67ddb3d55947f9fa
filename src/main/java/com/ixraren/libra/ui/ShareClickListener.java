/*
 * Share button handler for the group share screen. It checks, in order, that some media is
 * selected and that Wi-Fi is connected. Only then does it finish the screen with the selection,
 * passing along the saved setting for SMS tips on new shares.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.widget.NetworkDialogHelper;

class ShareClickListener implements View.OnClickListener {

	final GroupShareActivity activity;
	
	ShareClickListener(GroupShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.selectedMedia.size() == 0) {
			// An empty selection stops here, before the network is checked.
			activity.showTitleDialog(R.string.no_media_item_selected);
		} else if (!activity.app.isWifi()) {
			// Sharing off Wi-Fi is blocked, and a network dialog is shown instead.
			NetworkDialogHelper.showNetworkDialog(activity);
		} else {
			activity.finishWithResult(SettingsPrefs.getInstance().isSendNewShareSmsTips());
		}
	}

}
