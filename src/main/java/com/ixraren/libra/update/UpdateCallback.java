/*
 * Passes the result of the update check request on to the checker's listener. The listener is read
 * when the response arrives, so a null listener drops the result. A success response whose body
 * fails to parse, or that isSuccess rejects, is also reported through onError.
 */
package com.ixraren.libra.update;

import org.apache.http.Header;

import org.json.JSONObject;

class UpdateCallback extends com.loopj.android.http.JsonHttpResponseHandler {

	final UpdateChecker checker;

	UpdateCallback(UpdateChecker checker) {
		this.checker = checker;
	}


	@Override
	public void onFailure(int responseCode, Throwable throwable, String responseString) {
		if (checker.listener != null) {
			checker.listener.onError(responseCode, responseString);
		}
	}

	@Override
	public void onSuccess(int responseCode, Header[] headers, String responseString) {
		if (checker.listener != null) {
			UpdateInfo resp = UpdateInfo.parse(responseString);
			if (resp == null || !resp.isSuccess()) {
				checker.listener.onError(responseCode, responseString);
			} else {
				checker.listener.onUpdate(resp);
			}	
		}
	}

	@Override
	public void onFailure(Throwable throwable, JSONObject errorResponse) {
		if (checker.listener != null) {
			// Failures that come with a JSON body are reported with code 404 and a fixed message.
			checker.listener.onError(404, "server does not respondes.");
		}
	}

}
