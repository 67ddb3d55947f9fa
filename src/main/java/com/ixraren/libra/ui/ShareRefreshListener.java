package com.ixraren.libra.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixraren.libra.util.TokenTimeoutDialogs;

class ShareRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ShareActivity activity;
	ShareRefreshListener(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!activity.app.hasAccount()) {
			// When not logged in, the refresh is ended 50 ms later and the token-timeout dialog is
			// shown.
			activity.handler.postDelayed(new ShareRefreshStopper(this), 50);
			TokenTimeoutDialogs.show(activity);
		} else {					
			// When logged in, a refresh is requested only for a pull from the top.
			if (refreshView.isHeaderShown()) {							
				activity.requestRefresh();
			}
		}									
	}
}
