/*
 * Stores each toggle of the first switch on the More screen through SettingsPrefs.setOnlyWifi,
 * passing the new on/off state straight through.
 */
package com.ixraren.libra.ui;

import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.widget.StateListener;

class MoreFirstSwitchListener implements StateListener {

    final MoreActivity activity;

    MoreFirstSwitchListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean isOn) {
        SettingsPrefs.getInstance().setOnlyWifi(isOn);
    }
    
}
