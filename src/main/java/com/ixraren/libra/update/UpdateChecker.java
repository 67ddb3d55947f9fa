/*
 * Starts an asynchronous update check with the query platform=2 and delivers the result only
 * through the listener, so setListener must be called before the response arrives.
 */
package com.ixraren.libra.update;

import android.content.Context;

import com.ixraren.libra.util.HttpUtil;

public class UpdateChecker {

	static final String TAG = UpdateChecker.class.getName();

	UpdateListener listener;

	public UpdateInfo checkUpdate(final Context context) {

		HttpUtil.requestText("http://update.example/appcenter/ugc/checkupdate" + HttpUtil.buildQueryString(new String[] { "platform" }, new String[] { "2" }), new UpdateCallback(this));
		// Always returns null; the update data arrives through UpdateListener.onUpdate.
		return null;
	}

	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

}
