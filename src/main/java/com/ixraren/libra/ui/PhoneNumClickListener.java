/*
 * Requests a check code for the trimmed phone number; an empty number or one failing
 * activity.isValidPhone only shows a toast, so only a number passing both checks is sent.
 */
package com.ixraren.libra.ui;

import android.view.View;
import android.widget.Toast;

class PhoneNumClickListener implements View.OnClickListener {
	final RegisteActivity activity;
	PhoneNumClickListener(RegisteActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String phoneNum = activity.phoneInput.getText().toString().trim();
		if ("".equals(phoneNum)) {
			Toast.makeText(activity, "input phone num", Toast.LENGTH_SHORT).show();
		} else if (!activity.isValidPhone(phoneNum)) {
			Toast.makeText(activity, "input correct phone num", Toast.LENGTH_SHORT).show();
		} else {
			activity.requestCheckCode(phoneNum);
		}
	}
}
