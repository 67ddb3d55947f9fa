package com.ixraren.libra.ui;

import android.view.View;
import android.widget.Toast;

import com.ixraren.libra.R;

/**
 * Validates the logon form, then starts the login. The checks run in order (phone empty, phone
 * invalid, password empty), and only the first failing check shows its toast.
 */
class LogonSubmitListener implements View.OnClickListener {
	final LogonActivity activity;

	LogonSubmitListener(LogonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed, so input that is only whitespace counts as empty.
		String phone = activity.phoneInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString().trim();
		
		if("".equals(phone)){
			Toast.makeText(activity, R.string.input_phone_nubmer,
					Toast.LENGTH_SHORT).show();
		}else if(!activity.isValidPhone(phone)){
			Toast.makeText(activity,
					R.string.invalid_phone_number,
					Toast.LENGTH_SHORT).show();
		}else if ("".equals(password)) {
			Toast.makeText(activity, R.string.input_password,
					Toast.LENGTH_SHORT).show();
		} else
			activity.logon(phone, password);
	}

}
