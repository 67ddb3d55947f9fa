package com.ixraren.libra.ui;

import android.util.Log;

import c.a.a.e_2;

import com.ixraren.libra.bean.UserSession;

/**
 * Background login from the splash screen. On failure it only logs and no user is set.
 */
class AutoLoginCallback extends com.a.a.a.h {
	final SplashActivity activity;
	final String credential;
	AutoLoginCallback(SplashActivity activity, String credential) {
		this.activity = activity;
		this.credential = credential;
	}
	@Override
	@Deprecated
	public void a(int statusCode, Throwable error, String responseString) {				
		Log.d("AutoLogin", "logon onFailure");
	}
	@Override
	 public void a(int statusCode, e_2[] headers, String responseString) {				
		UserSession user = UserSession.parseLoginResponse(responseString);
		if (user != null && user.isSuccess()) {
			// The credential passed in is stored on the session through setAvatar.
			user.setAvatar(credential);
			activity.app.setUser(user);
		} else {
			Log.d("AutoLogin", "logon onFailure");
		}
	}
}
