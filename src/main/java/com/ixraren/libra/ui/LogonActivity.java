/*
 * Login screen: the phone number and password fields feed logon, and the register link is
 * underlined. logon builds the login URL and, only when it is non-null, shows a progress dialog
 * and sends the request. The dialog and password go to LoginResponseHandler along with this
 * activity. isValidPhone checks a number's format with a regular expression.
 */
package com.ixraren.libra.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.api.ConnectorApi;
import com.ixraren.libra.util.HttpUtil;
import com.ixraren.libra.widget.RefreshDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogonActivity extends BaseActivity {

	EditText phoneInput;
	EditText passwordInput;

	private Button cancelButton;
	private Button logonButton;
	private TextView registerLink;

	/********************************ACTION HANDLER********************************/
	final void logon(final String phoneNumber, final String password) {
		String uri = ConnectorApi.loginUrl(phoneNumber, password);

		// A null URL means no dialog is shown and no request is sent.
		if (uri != null) {
			RefreshDialog dialog = new RefreshDialog(this);
			dialog.show();
			// The handler receives the dialog and the password as well as this activity.
			HttpUtil.requestText(uri, new LoginResponseHandler(this,dialog,password));
		}
	}

	final boolean isValidPhone(String phoneNumber) {
		// Matches exactly eleven characters: a leading 1, one character from the class [3,4,5,8],
		// then nine digits; "13812345678" passes, a ten-digit number fails.
		String expr = "^[1][3,4,5,8][0-9]{9}$";
		Pattern pattern = Pattern.compile(expr);
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}

	/*********************************END*********************************/

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new LogonCancelListener(this));
		logonButton = (Button) findViewById(R.id.logon);
		logonButton.setOnClickListener(new LogonSubmitListener(this));
		phoneInput = (EditText) findViewById(R.id.phonenum);
		passwordInput = (EditText) findViewById(R.id.pwd);
		registerLink = (TextView) findViewById(R.id.registe);
		// Replaces the paint flags with the underline flag, drawing the register link as
		// underlined text.
		registerLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registerLink.setOnClickListener(new RegisterClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logon_activity_layout);
		initViews();
	}
}
