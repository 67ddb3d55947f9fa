/*
 * Opens the online share screen for a result, with request code 5, when the app has an account;
 * without one it shows the token-timeout dialog instead.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

import com.ixraren.libra.util.TokenTimeoutDialogs;

class OnlineShareClickListener implements View.OnClickListener {
	final ShareActivity activity;
	OnlineShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.app.hasAccount()) {
			Intent newIntent = new Intent(activity, OnlineShareActivity.class);
			activity.startActivityForResult(newIntent, 5);
		} else {
			TokenTimeoutDialogs.show(activity);
		}
	}
}
