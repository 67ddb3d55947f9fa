/*
 * Skip handler for the splash screen: it goes to the main screen, then finishes the splash
 * activity.
 */
package com.ixraren.libra.ui;

import android.view.View;

class SplashFinishClickListener implements View.OnClickListener {
	final SplashActivity activity;
	SplashFinishClickListener(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.gotoMain();
		activity.finish();
	}
}
