/*
 * Click handler that closes the logon screen without submitting anything.
 */
package com.ixraren.libra.ui;

import android.view.View;

class LogonCancelListener implements View.OnClickListener {
	final LogonActivity activity;
	
	LogonCancelListener(LogonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
