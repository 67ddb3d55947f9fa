package com.ixraren.libra.ui;

/**
 * Posted 50 ms after a pull-to-refresh with no login, and ends the share list's refresh.
 */
class ShareRefreshStopper implements Runnable {
	final ShareRefreshListener listener;
	ShareRefreshStopper(ShareRefreshListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		listener.activity.shareList.onRefreshComplete();
	}
}
