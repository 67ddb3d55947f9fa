package com.ixraren.libra.ui;

/**
 * Posted runnable that calls j() on the share list and holds only the activity.
 */
class ShareRefreshRunnable implements Runnable {
	final ShareActivity activity;
	ShareRefreshRunnable(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.shareList.j();
	}
}
