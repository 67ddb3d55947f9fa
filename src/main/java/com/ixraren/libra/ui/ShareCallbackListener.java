/*
 * Forwards each network change, whether Wi-Fi is connected and its SSID, to the share activity's
 * updateNetworkStatus.
 */
package com.ixraren.libra.ui;

import com.ixraren.libra.service.NetworkListener;

class ShareCallbackListener implements NetworkListener {
	final ShareActivity activity;
	ShareCallbackListener(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onNetworkChanged(boolean wifiConnected, String ssid) {
		activity.updateNetworkStatus(wifiConnected, ssid);
	}
}
