/*
 * Click handler that opens the registration screen from the logon screen, keeping the logon screen
 * underneath.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	final LogonActivity activity;
	
	RegisterClickListener(LogonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RegisteActivity.class);
		activity.startActivity(intent);
	}

}
