/*
 * Forwards every tab change of the main TabHost to MainActivity.switchTab with the selected tab
 * id.
 */
package com.ixraren.libra.ui;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.switchTab(tabId);
    }
    
}
