/*
 * Lazily created singleton that stores app settings in one private SharedPreferences file under
 * fixed keys. Every setter writes through one shared static Editor and commits synchronously.
 * Every getter reads with a fixed default, so a flag that was never set reads as that default:
 * isFirstRun and isOnlyWifi give true, isGallaryNeedRefresh gives false. The account is stored as
 * the text of UserSession.toString and read back with UserSession.parseSession, so those two must
 * stay compatible.
 */
package com.ixraren.libra;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.libra.bean.UserSession;

public class SettingsPrefs {
	private static SettingsPrefs instance;
	private static Context context;
	
	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor editor = null;
	
	private SettingsPrefs() {
		// The context comes from UApplication.getInstance(), so the preferences file belongs to
		// that application object.
		context = UApplication.getInstance();
		prefs = context.getSharedPreferences("com_ixraren_libra_pref_info", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public static SettingsPrefs getInstance() {
		if (instance == null)
			instance = new SettingsPrefs();
		return instance;
	}
	

	public void setUpdateAlertVersion(int version){
		editor.putInt("showUpdateAlertVersion", version);
		// commit() writes to disk before it returns, so each setter blocks the calling thread.
		editor.commit();
	}
	
	public void setAccount(UserSession user) {
		// A null user throws NullPointerException here, before anything is stored.
		editor.putString("account", user.toString());
		editor.commit();
	}

    public void setFirstRun(boolean newIsFirst) {
        editor.putBoolean("isFirst", newIsFirst);
        editor.commit();
    }

	public UserSession getAccount() {
		String content = prefs.getString("account", null);
		// Returns null when no account has been saved.
		return (content != null ? UserSession.parseSession(content) : null);
	}

    public void setOnlyWifi(boolean newOnlyWifi) {
        editor.putBoolean("onlyWifi", newOnlyWifi);
        editor.commit();
    }

    public void setShareGuide(boolean newShowGuide) {
        editor.putBoolean("shareActivityShowGuide", newShowGuide);
        editor.commit();
    }
    
    public boolean isFirstRun() {
        return prefs.getBoolean("isFirst", true);
    }

    public void setGallaryNeedRefresh(boolean value) {
        editor.putBoolean("gallaryNeedRefresh", value);
        editor.commit();
    }

    public boolean isOnlyWifi() {
        return prefs.getBoolean("onlyWifi", true);
    }

    public void setLocalHistoryRefresh(boolean value) {
        editor.putBoolean("localHistoryRefresh", value);
        editor.commit();
    }
    
    public boolean isShareGuideShown() {
        return prefs.getBoolean("shareActivityShowGuide", true);
    }

    public void setDownloadOriginPic(boolean value) {
        editor.putBoolean("downloadOriginPic", value);
        editor.commit();
    }
    
    public boolean isGallaryNeedRefresh() {
        return prefs.getBoolean("gallaryNeedRefresh", false);
    }

    public void setOfflineBarTips(boolean value) {
        // The key "setOfflineBarTips" is the same one isOfflineBarTips reads.
        editor.putBoolean("setOfflineBarTips", value);
        editor.commit();
    }

    public boolean isLocalHistoryRefresh() {
        return prefs.getBoolean("localHistoryRefresh", false);
    }

    public boolean isDownloadOriginPic() {
        return prefs.getBoolean("downloadOriginPic", false);
    }

    public boolean isSendNewShareSmsTips() {
        // No method in this class writes "sendNewShareSmsTips", so this reads true until that key
        // exists in the file.
        return prefs.getBoolean("sendNewShareSmsTips", true);
    }

    public boolean isOfflineBarTips() {
        return prefs.getBoolean("setOfflineBarTips", true);
    }

    public int getUpdateAlertVersion(){
	    // Returns 0 when no version has been stored.
	    return prefs.getInt("showUpdateAlertVersion", 0);
    }
}
