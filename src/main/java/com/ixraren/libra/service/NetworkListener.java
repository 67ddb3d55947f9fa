/*
 * Network change callback. ssid is null whenever wifiConnected is false, as NetworkChangeReceiver
 * calls it.
 */
package com.ixraren.libra.service;

public interface NetworkListener
{
	void onNetworkChanged(boolean wifiConnected, String ssid);
}
