/*
 * Broadcast receiver that records on the application object whether the device is online and
 * whether it is on wifi, then notifies each non-null listener in MainService.networkListeners.
 * When wifi is connected, the device is marked online and listeners get true with the SSID.
 * Otherwise the mobile network alone decides the online flag, and listeners get false with no
 * SSID.
 */
package com.ixraren.libra.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ixraren.libra.UApplication;

class NetworkChangeReceiver extends BroadcastReceiver
{

	final MainService service;

	NetworkChangeReceiver(MainService mainService)
	{
		service = mainService;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager connMgr = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi;
		NetworkInfo.State xg;
		// Other intent actions fall through without any state change or callback.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			Log.i(MainService.class.getName(), "network state changed");
			wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (NetworkInfo.State.CONNECTED == wifi)
			{
				UApplication.getInstance().setOnline(true);
				UApplication.getInstance().setWifi(true);

				WifiManager wifiManager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
				// The SSID is read once, before the loop, so every listener receives the same
				// value.
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				for (NetworkListener listener : MainService.networkListeners)
				{
					if (listener != null)
						listener.onNetworkChanged(true, wifiInfo.getSSID());
				}
			}
			else
			{
				UApplication.getInstance().setWifi(false);
				// Without wifi, the device is still online over mobile data
				NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// A device without a mobile radio has no mobile network info.
				xg = mobile != null ? mobile.getState() : NetworkInfo.State.UNKNOWN;
				// For example, with wifi DISCONNECTED and mobile CONNECTED, the wifi flag becomes
				// false, the online flag becomes true, and listeners get (false, null).
				if (NetworkInfo.State.CONNECTED == xg)
				{
					UApplication.getInstance().setOnline(true);
				}
				else
				{
					UApplication.getInstance().setOnline(false);

				}
				for (NetworkListener listener : MainService.networkListeners)
				{
					if (listener != null)
						listener.onNetworkChanged(false, null);
				}
			}
		}
	}
}
