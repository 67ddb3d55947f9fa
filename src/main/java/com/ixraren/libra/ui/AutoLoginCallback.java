/*
 * Handles the reply to a login request made during the splash screen: a parsed, successful session
 * becomes the app's account, and every failure is only logged.
 */
package com.ixraren.libra.ui;

import android.util.Log;

import org.apache.http.Header;

import com.ixraren.libra.bean.UserSession;

class AutoLoginCallback extends com.loopj.android.http.JsonHttpResponseHandler {
	final SplashActivity activity;
	final String credential;
	AutoLoginCallback(SplashActivity activity, String credential) {
		this.activity = activity;
		this.credential = credential;
	}
	@Override
	@Deprecated
	public void onFailure(int statusCode, Throwable error, String responseString) {				
		Log.d("AutoLogin", "logon onFailure");
	}
	@Override
	 public void onSuccess(int statusCode, Header[] headers, String responseString) {				
		// A null session, or one whose isSuccess is false, is treated like a network failure: it
		// is logged and no account is set.
		UserSession user = UserSession.parseLoginResponse(responseString);
		if (user != null && user.isSuccess()) {
			// The password passed in is stored on the session, for the next start's login.
			user.setPassword(credential);
			activity.app.setAccount(user);
		} else {
			Log.d("AutoLogin", "logon onFailure");
		}
	}
}
