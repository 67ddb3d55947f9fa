/*
 * Stores each toggle of the second switch on the More screen through
 * SettingsPrefs.setDownloadOriginPic, passing the new state straight through.
 */
package com.ixraren.libra.ui;

import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.widget.StateListener;

class MoreSecondSwitchListener implements StateListener {

    final MoreActivity activity;

    MoreSecondSwitchListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean isOn) {
        SettingsPrefs.getInstance().setDownloadOriginPic(isOn);
    }
    
}
