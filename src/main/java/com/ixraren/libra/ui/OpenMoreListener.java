package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click handler that opens the More screen from the local media screen.
 */
class OpenMoreListener implements View.OnClickListener {
	final LocalActivity activity;

	OpenMoreListener(LocalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MoreActivity.class);
		activity.startActivity(intent);
	}

}
