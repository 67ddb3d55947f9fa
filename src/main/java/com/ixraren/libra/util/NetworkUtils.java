/*
 * Answers connectivity questions from ConnectivityManager state: whether any network is up,
 * whether Wi-Fi is up, and the current Wi-Fi SSID.
 */
package com.ixraren.libra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {

    /**
     * Wi-Fi is checked first, and mobile only when Wi-Fi is not CONNECTED; states such as
     * CONNECTING count as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (NetworkInfo.State.CONNECTED == state)
        {
            //上面判断是wifi 如果不是wifi判断是3g
            connected = true;
        } 
        else
        {

            // A device without a mobile radio has no mobile network info.
            NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && NetworkInfo.State.CONNECTED == mobile.getState())
            {
                connected = true;
            }
        }
        return connected;
    }
    
    /**
     * True only when the Wi-Fi network state is exactly CONNECTED; mobile data is not consulted.
     */
    public static boolean isWifiConnected(Context context) {
        boolean connected = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (NetworkInfo.State.CONNECTED == state)
        {
            connected = true;
        } 
        return connected;
    }
    
    /**
     * Returns null unless Wi-Fi is CONNECTED; otherwise returns the SSID exactly as
     * WifiInfo.getSSID gives it, with no quote stripping or other cleanup.
     */
    public static String getWifiSsid(Context context) {
        String ssid = null;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (NetworkInfo.State.CONNECTED == state)
        {
           WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
           ssid = wifiManager.getConnectionInfo().getSSID();
        } 
        return ssid;
    }

}
