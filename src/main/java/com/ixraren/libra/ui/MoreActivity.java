/*
 * Runs the settings screen. It binds the back, logout and option rows to their listeners and seeds
 * the Wi-Fi-only and original-picture switches from the saved settings. It shows either the
 * logged-in user or a logon prompt. onResume picks the account state from the current session each
 * time the screen returns, and a result code of 2 shows the nickname and logout button at once.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.bean.UserSession;
import com.ixraren.libra.widget.SlipButton;

public class MoreActivity extends BaseActivity {
	
	private Button backButton;
	private SlipButton wifiOnlySwitch;
	private SlipButton originPicSwitch;
	TextView usernameView;
	TextView logonView;
	ImageView avatarView;
	Button logoutButton;
	
	/**
	 * Left at 0 if the package lookup throws.
	 */
	int versionCode;
	
	private void initViews() {
		PackageManager manager = getPackageManager();
		try {
			versionCode = manager.getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(new MoreCloseClickListener(this));
		
		avatarView = (ImageView) findViewById(R.id.ivIcon);
		usernameView = (TextView) findViewById(R.id.username);
		logonView = (TextView) findViewById(R.id.logon);
		logoutButton = (Button) findViewById(R.id.logout);
		logoutButton.setOnClickListener(new LogOutClickListener(this));
		
		wifiOnlySwitch = (SlipButton) findViewById(R.id.only_wifi);
		// Each switch starts from the stored preference before its listener is attached.
		wifiOnlySwitch.setSwitchState(SettingsPrefs.getInstance().isOnlyWifi());
		wifiOnlySwitch.setOnSwitchListener(new MoreFirstSwitchListener(this));
		
		originPicSwitch = (SlipButton) findViewById(R.id.download_origin_pic);
		originPicSwitch.setSwitchState(SettingsPrefs.getInstance().isDownloadOriginPic());
		originPicSwitch.setOnSwitchListener(new MoreSecondSwitchListener(this));
		
		findViewById(R.id.delete_temp).setOnClickListener(new ClearTempCacheClickListener(this));
		findViewById(R.id.feedback).setOnClickListener(new MoreFeedbackClickListener(this));
		findViewById(R.id.version_update).setOnClickListener(new CheckUpdateClickListener(this));
		findViewById(R.id.about_us).setOnClickListener(new MoreAboutClickListener(this));
	}
	
	/**
	 * Counts as logged in only with a session whose token is non-empty and is not the text "null"
	 * in any letter case.
	 */
	private boolean isLoggedIn() {
		UserSession session = UApplication.getInstance().getAccount();
		return session != null && !TextUtils.isEmpty(session.getToken())  
				&& !session.getToken().equalsIgnoreCase("null");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shows the nickname and logout button and hides the logon prompt. The avatar and the
		// logon container's listener are left for onResume to set.
		if (resultCode == 2) {
			usernameView.setVisibility(View.VISIBLE);
			usernameView.setText(UApplication.getInstance().getAccount().getNickname());
			logoutButton.setVisibility(View.VISIBLE);
			logonView.setVisibility(View.GONE);
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_layout);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the account area always reflects the session as
		// it is at that moment.
		if (isLoggedIn()) {
			avatarView.setImageResource(R.drawable.login_icon);
			usernameView.setVisibility(View.VISIBLE);
			usernameView.setText(UApplication.getInstance().getAccount().getNickname());
			logonView.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
			// Logged in, the account area no longer leads to the logon screen.
			findViewById(R.id.logonContainer).setOnClickListener(null);
		} else {
			avatarView.setImageResource(R.drawable.share_icon);
			usernameView.setVisibility(View.GONE);
			logonView.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.GONE);
			// The logon listener is set only in the logged-out branch; the logged-in branch takes
			// it off again.
			findViewById(R.id.logonContainer).setOnClickListener(new MoreLogonClickListener(this));
		}
	}

}
