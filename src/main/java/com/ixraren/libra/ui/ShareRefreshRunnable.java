package com.ixraren.libra.ui;

/**
 * Posted runnable that ends the share list's refresh and holds only the activity.
 */
class ShareRefreshRunnable implements Runnable {
	final ShareActivity activity;
	ShareRefreshRunnable(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.shareList.onRefreshComplete();
	}
}
