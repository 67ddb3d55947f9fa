/*
 * Posted runnable that moves from the splash screen to the main screen and then finishes the
 * splash activity.
 */
package com.ixraren.libra.ui;

class SplashFinishRunnable implements Runnable {
	final SplashActivity activity;
	SplashFinishRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.gotoMain();
		activity.finish();
	}
}
