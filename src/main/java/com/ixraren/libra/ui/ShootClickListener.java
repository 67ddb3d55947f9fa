/*
 * Click handler that opens the video shooting screen from the main screen.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class ShootClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	ShootClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, VideoShootActivity.class);
		activity.startActivity(intent);
	}

}
