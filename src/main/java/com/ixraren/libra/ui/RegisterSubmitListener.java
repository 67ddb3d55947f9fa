/*
 * Validates the registration form and submits it; the phone, password and check code are trimmed,
 * and the first failing check shows its toast and stops.
 */
package com.ixraren.libra.ui;

import android.view.View;
import android.widget.Toast;

class RegisterSubmitListener implements View.OnClickListener {
	final RegisteActivity activity;
	RegisterSubmitListener(RegisteActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String phoneNum = activity.phoneInput.getText().toString().trim();
		String pwd = activity.passwordInput.getText().toString().trim();
		String checkCode = activity.checkCodeInput.getText().toString().trim();
		// Checks run in order: empty phone, invalid phone, empty password, empty check code;
		// register is called only when all of them pass.
		if ("".equals(phoneNum)) {
			Toast.makeText(activity, "input phone num", Toast.LENGTH_SHORT).show();
		} else if (!activity.isValidPhone(phoneNum)) {
			Toast.makeText(activity, "input correct phone num", Toast.LENGTH_SHORT).show();
		}  else if ("".equals(pwd)) {
			Toast.makeText(activity, "input pwd", Toast.LENGTH_SHORT).show();
		} else if ("".equals(checkCode)) {
			Toast.makeText(activity, "input check code", Toast.LENGTH_SHORT).show();
		} else {
			activity.register(phoneNum, pwd, checkCode);
		}
	}
}
