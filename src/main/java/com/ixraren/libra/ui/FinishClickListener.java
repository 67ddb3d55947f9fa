/*
 * Click handler that closes the registration screen by finishing its activity, for any clicked
 * view.
 */
package com.ixraren.libra.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener  {
	final RegisteActivity activity;
	FinishClickListener(RegisteActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
