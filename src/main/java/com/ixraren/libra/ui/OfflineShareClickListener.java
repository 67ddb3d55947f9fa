/*
 * Opens the offline share screen, then clears the offline-bar-tips flag in settings; the flag is
 * cleared on every click.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

import com.ixraren.libra.SettingsPrefs;

class OfflineShareClickListener implements View.OnClickListener {
	final ShareActivity activity;
	OfflineShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent newIntent = new Intent(activity, OfflineShareActivity.class);		
		activity.startActivity(newIntent);		
		SettingsPrefs.getInstance().setOfflineBarTips(false);
	}
}
