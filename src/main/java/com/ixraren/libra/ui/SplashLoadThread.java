/*
 * Background thread that uploads the crash log, which keeps that work off the UI thread.
 */
package com.ixraren.libra.ui;

class SplashLoadThread extends Thread {
	final SplashActivity activity;
	SplashLoadThread(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.uploadCrashLog();
	}
}
