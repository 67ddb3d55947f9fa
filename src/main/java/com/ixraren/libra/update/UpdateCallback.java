package com.ixraren.libra.update;

import c.a.a.e_2;

import org.json.JSONObject;

class UpdateCallback extends com.a.a.a.h {

	final UpdateChecker checker;

	UpdateCallback(UpdateChecker checker) {
		this.checker = checker;
	}


	@Override
	public void a(int responseCode, Throwable throwable, String responseString) {
		if (checker.listener != null) {
			checker.listener.onError(responseCode, responseString);
		}
	}

	@Override
	public void a(int responseCode, e_2[] headers, String responseString) {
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
	public void a(Throwable throwable, JSONObject errorResponse) {
		if (checker.listener != null) {
			checker.listener.onError(404, "server does not respondes.");
		}
	}

}
