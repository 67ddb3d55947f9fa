/*
 * Reports the result of a retrieve request as a toast: an HTTP failure or a nonzero errorCode
 * shows failure, and errorCode 0 shows success.
 */
package com.ixraren.libra.ui;

import android.widget.Toast;

import org.apache.http.Header;

import org.json.JSONException;
import org.json.JSONObject;

class RetrieveResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final RegisteActivity activity;
	RetrieveResponseHandler(RegisteActivity activity) {
		this.activity = activity;
	}
	@Override
	@Deprecated
	public void onFailure(int statusCode, Throwable error, String responseString) {
		super.onFailure(statusCode, error, responseString);
		Toast.makeText(activity, "retrieve failed failed", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		try {
			JSONObject json = new JSONObject(responseString);
			// optInt gives 0 when errorCode is missing, so such a body counts as success; a body
			// that is not JSON only logs a stack trace and shows no toast.
			int errorCode = json.optInt("errorCode");		
			if (errorCode != 0) {
				Toast.makeText(activity, "retrieve failed",	Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "retrieve success", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
