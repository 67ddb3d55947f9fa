package com.ixraren.libra.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * This device on the Wi-Fi network, read once: its IPv4 address, that address's prefix up to the
 * last dot (which peers' addresses are built on) and its last octet, and the name it announces.
 */
public class NetworkInfo2 {
    private final String localAddress;
    private final String addressPrefix;
    private final int addressSuffix;
    private final boolean connected;

    public NetworkInfo2(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The address int holds the first octet in its lowest byte.
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        addressPrefix = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + ".";
        addressSuffix = (ip >> 24) & 0xFF;
        localAddress = addressPrefix + addressSuffix;
        connected = NetworkUtils.isWifiConnected(context);
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public String getAddressPrefix() {
        return addressPrefix;
    }

    public int getAddressSuffix() {
        return addressSuffix;
    }

    public boolean isConnected() {
        return connected;
    }
}
