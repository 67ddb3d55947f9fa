/*
 * Handles the login HTTP reply for the logon screen. Each reply dismisses the progress dialog, and
 * failures show a short toast. A successful login stores the new account session, with the entered
 * password attached, then finishes the screen with result code 2. If the previously stored account
 * belongs to a different user, that user's local storage is cleared first.
 */
package com.ixraren.libra.ui;

import android.widget.Toast;

import org.apache.http.Header;

import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.bean.UserSession;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.widget.RefreshDialog;

class LoginResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final LogonActivity activity;
	final RefreshDialog dialog;
	final String password;

	LoginResponseHandler(LogonActivity activity, RefreshDialog dialog, String password) {
		this.activity = activity;	
		this.dialog = dialog;
		this.password = password;
	}

	@Deprecated
	@Override
	public void onFailure(int statusCode, Throwable error, String content) {

		// The dialog is dismissed first so it never outlives the request, on failure or on
		// success.
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(activity, R.string.login_failure,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		UserSession newUser = UserSession.parseLoginResponse(content);
		// A reply that cannot be parsed, or that the server marks unsuccessful, counts as a failed
		// login, and the screen stays open.
		if (newUser == null || !newUser.isSuccess()) {
			Toast.makeText(activity, R.string.login_failure,
					Toast.LENGTH_SHORT).show();
			return;
		}
		UserSession oldUser = SettingsPrefs.getInstance().getAccount();
		// With no stored account (a first login) nothing is cleared. Storage is cleared only when
		// the user id changes, so logging in again as the same user keeps local data.
		if ((oldUser != null) && !newUser.getUserId().equals(oldUser.getUserId())) {
			StoragePaths.clearUserStorage();
		}
		// The password is attached to the session here before the account is saved.
		newUser.setPassword(password);
		UApplication.getInstance().setAccount(newUser);
		// The result must be set before finish so the calling screen receives code 2.
		activity.setResult(2);
		activity.finish();
		Toast.makeText(activity, R.string.login_success,
				Toast.LENGTH_LONG).show();
	}

}
