package com.ixraren.libra.ui;

import com.ixraren.libra.util.TokenTimeoutDialogs;

class ShareRefreshListener implements com.handmark.pulltorefresh.library.o {
	final ShareActivity activity;
	ShareRefreshListener(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(com.handmark.pulltorefresh.library.g refreshView) {
		boolean isLogin = activity.app.hasAccount();
		if (!isLogin) {
			// When not logged in, j() is posted 50 ms later and the token-timeout dialog is shown.
			activity.handler.postDelayed(new ShareRefreshStopper(this), 50);
			TokenTimeoutDialogs.show(activity);
		} else {					
			// When logged in, a refresh is requested only if m() is true.
			if (refreshView.m()) {							
				activity.requestRefresh();
			}
		}									
	}
}
