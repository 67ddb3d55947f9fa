/*
 * Back button handler for the group share screen: it asks for confirmation when any media is
 * selected, and otherwise closes the screen directly.
 */
package com.ixraren.libra.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final GroupShareActivity activity;
	BackClickListener(GroupShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {

		if (activity.selectedMedia.size() > 0) {
			activity.confirmCancel();
		} else {
			activity.finish();
		}
	}

}
