package com.ixraren.libra.ui;

import android.util.Log;

import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.update.UpdateChecker;
import com.ixraren.libra.update.UpdateDialogs;
import com.ixraren.libra.update.UpdateInfo;
import com.ixraren.libra.update.UpdateListener;

/**
 * Update check callback for the main screen. Errors are only logged. A newer build always shows a
 * dialog when it is forced. Otherwise the optional-update dialog appears when the update is marked
 * optional or is newer than the last version already alerted, and that version is then saved.
 */
class UpdateCheckListener implements UpdateListener {
	
	final MainActivity activity;
	
	UpdateCheckListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(int statusCode, String response) {
		Log.d(UpdateChecker.class.getName(), "Update failure: " + response);
	}

	@Override
	public void onUpdate(UpdateInfo info) {
		// Nothing happens unless the published version code is above the installed one.
		if(info.getDistVersionCode() > activity.versionCode){
			if(info.isForced()){
				UpdateDialogs.showForcedUpdate(activity, info);
			}else{
				int alertVersion = SettingsPrefs.getInstance().getUpdateAlertVersion();
				// For example, with installed 5, published 7 and alerted 7, a non-optional update
				// shows nothing. With alerted 6 the dialog shows and 7 is stored, so it appears
				// once per version.
				if(info.isOptional() || info.getDistVersionCode() > alertVersion){
					UpdateDialogs.showOptionalUpdate(activity, info);
					// The alerted version is saved when the dialog is shown, not when the user
					// responds to it.
					SettingsPrefs.getInstance().setUpdateAlertVersion(info.getDistVersionCode());
				}
			}
		}
	}

}
