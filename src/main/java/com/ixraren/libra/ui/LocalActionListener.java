/*
 * Click handler for the local media screen's action control, which opens the exit confirmation
 * dialog.
 */
package com.ixraren.libra.ui;

import android.view.View;

class LocalActionListener implements View.OnClickListener {
	final LocalActivity activity;

	LocalActionListener(LocalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showExitDialog();
	}

}
