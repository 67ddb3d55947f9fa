/*
 * Registers a NetworkChangeReceiver for connectivity broadcasts from onCreate to onDestroy, and
 * keeps network listeners in a static list that outlives any one service instance.
 */
package com.ixraren.libra.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the network while the app runs: NetworkChangeReceiver updates the app's flags and tells
 * every listener added by setCallback.
 */
public class MainService extends Service {
    /**
     * The list is static and package-visible, so listeners can be added before the service starts;
     * adding the same listener twice keeps both entries.
     */
    static List<NetworkListener> networkListeners = new ArrayList<NetworkListener>();
    private NetworkChangeReceiver receiver;

    public static void setCallback(NetworkListener listener) {
        networkListeners.add(listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new NetworkChangeReceiver(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind to the service.
        return null;
    }
}
