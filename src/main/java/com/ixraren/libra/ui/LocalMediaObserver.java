package com.ixraren.libra.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Content observer that makes the local media screen reload its media whenever the observed
 * content changes. The Handler given to the constructor decides which thread onChange runs on.
 */
class LocalMediaObserver extends ContentObserver {
	final LocalActivity activity;
	
	LocalMediaObserver(LocalActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// A full reload runs on every change notification, with no throttling of repeated
		// notifications.
		activity.loadLocalMedia();
	}
	
}
