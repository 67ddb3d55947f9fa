/*
 * Click handler whose only action is to show the share activity's exit dialog.
 */
package com.ixraren.libra.ui;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {
	final ShareActivity activity;
	ShareButtonClickListener(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showExitDialog();
	}
}
