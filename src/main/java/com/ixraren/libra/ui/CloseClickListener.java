/*
 * Click handler that closes the download screen by finishing its activity, whatever view was
 * clicked.
 */
package com.ixraren.libra.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final VideoDownloadActivity activity;
	CloseClickListener(VideoDownloadActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
