/*
 * Hosts the app's three-tab home screen and starts app-wide setup. onCreate gets the TabHost and
 * initialises the shared application object with the package name. It then builds the tabs, wires
 * the shoot button and starts an update check, in that order. Each tab's TabSpec, indicator view,
 * label and icon sit in parallel arrays indexed by the tab constant, and switchTab uses them with
 * currentTab to restyle the old and new indicators. Destroying the activity releases the
 * application's disk cache.
 */
package com.ixraren.libra.ui;

import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.update.UpdateChecker;
import com.ixraren.libra.util.AnalyticsAgent;

public class MainActivity extends TabActivity {
	private TabHost tabHost;
	/**
	 * Parallel arrays of length TAB_COUNT, indexed by tab number; they stay null if initTabs
	 * returns early.
	 */
	private TabSpec[] tabSpecs;
	private View[] tabViews;
	private TextView[] tabTexts;
	private ImageView[] tabIcons;
	
	private int currentTab;
	private Button shootButton;
	
	private static final int TAB_COUNT = 3;
	private static final int TAB_LOCAL = 0;
	private static final int TAB_LOCAL_FOCUS = 1;
	private static final int TAB_SHARE = 2;
	
	/**
	 * Installed version code, left at 0 if the package lookup in checkUpdate throws.
	 */
	int versionCode;
	/**
	 * Stores the label and icon views in tabTexts and tabIcons at index tag, so those arrays must
	 * already exist. Only TAB_LOCAL and TAB_SHARE get a label text, and an icon of 0 clears the
	 * background.
	 */
	private View createTabView(int tag, Context context, int icon) {
		View view = LayoutInflater.from(context).inflate(R.layout.main_activity_tab_layout, null);
		TextView text = (TextView) view.findViewById(R.id.tvTabText);
		if (tag == TAB_LOCAL) {
			text.setText(getResources().getString(R.string.gallary));
		} else if (tag == TAB_SHARE) {
			text.setText(getResources().getString(R.string.share));
		}
		tabTexts[tag] = text;
		ImageView image = (ImageView) view.findViewById(R.id.tabMainNav);
		image.setBackgroundResource(icon);
		tabIcons[tag] = image;
		return view;
	}

	private String getAppPackageName() {
		String appName = null;
		PackageManager manager = getPackageManager();
		try {
			// On NameNotFoundException this returns null, and that null is what onCreate passes to
			// the application init.
			appName = manager.getPackageInfo(getPackageName(), 0).packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}
	
	private void addTab(int tag) {
		Intent intent = new Intent();
		int icon = 0;
		switch (tag) {
		case TAB_LOCAL : 
			intent.setClass(this , LocalActivity.class);
			icon = R.drawable.local_focus_bg;
			break;
		// Opens the same activity as TAB_LOCAL but keeps icon 0.
		case TAB_LOCAL_FOCUS :
			intent.setClass(this, LocalActivity.class);
			break;
		case TAB_SHARE : 
			intent.setClass(this, ShareActivity.class);
			icon = R.drawable.share_bg;
			break;
		default : break;
		}
		
		// The tab id is the tag as a string ("0", "1" or "2"), which switchTab parses back into an
		// index.
		tabSpecs[tag] = tabHost.newTabSpec(String.valueOf(tag));
		
		tabSpecs[tag].setContent(intent);
		
		tabViews[tag] = createTabView(tag, this, icon);
		tabSpecs[tag].setIndicator(tabViews[tag]);
		
		tabHost.addTab(tabSpecs[tag]);
	}

	
	/**
	 * Does nothing when the given tab is already current. From tab 0, the old icon gets local_bg
	 * and the new one share_focus_bg. From tab 2, the old gets share_bg and the new
	 * local_focus_bg. From tab 1, the icons are left alone. For example, switchTab("2") on tab 0
	 * swaps both icons and label colours and sets currentTab to 2.
	 */
	void switchTab(String tabId) {
		int tabTag = Integer.valueOf(tabId);

		if (tabTag != currentTab) {
			if (currentTab == TAB_LOCAL) {
				tabIcons[currentTab].setBackgroundResource(R.drawable.local_bg);
				tabIcons[tabTag].setBackgroundResource(R.drawable.share_focus_bg);
			} else if (currentTab != TAB_LOCAL_FOCUS) {
				tabIcons[currentTab].setBackgroundResource(R.drawable.share_bg);
				tabIcons[tabTag].setBackgroundResource(R.drawable.local_focus_bg);
			}
			tabTexts[currentTab].setTextColor(getResources().getColor(
					R.color.tab_text_color));
			tabTexts[tabTag].setTextColor(getResources().getColor(
					R.color.tab_focus_text_color));
			currentTab = tabTag;
			tabHost.setCurrentTab(currentTab);

		}

	}
	
	private void checkUpdate() {
		PackageManager manager = getPackageManager();
		try {
			versionCode = manager.getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		UpdateChecker checker = new UpdateChecker();
		checker.setListener(new UpdateCheckListener(this));
		checker.checkUpdate(this);
	}
	
	private void initShootButton() {
		shootButton = (Button) findViewById(R.id.shoot);
		shootButton.setOnClickListener(new ShootClickListener(this));
	}
	
	private void initTabs() {
		if (tabHost == null)
			return;
		tabSpecs = new TabSpec[TAB_COUNT];
		tabViews = new View[TAB_COUNT];
		tabTexts = new TextView[TAB_COUNT];
		tabIcons = new ImageView[TAB_COUNT];
		
		for (int i=0; i<TAB_COUNT; i++)
			addTab(i);
		// Tab 0 starts as current, so only its label gets the focus colour here.
		currentTab = 0;
		tabTexts[currentTab].setTextColor(getResources().getColor(
				R.color.tab_focus_text_color));
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_layout);
		// Must be fetched before initTabs, which returns without building anything while tabHost
		// is null.
		tabHost = getTabHost();
		UApplication.getInstance().init(this, getAppPackageName());
		initTabs();
		initShootButton();
		checkUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UApplication.getInstance().releaseDiskCache();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Cancels the notification with that id and shows the share tab directly; currentTab and
		// the tab styling are not changed here.
		if (intent.getBooleanExtra("SWITCH_FROM_NOTIFY", false)) {
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(65535);
			tabHost.setCurrentTab(TAB_SHARE);
		}
	}

	@Override
	protected void onPause() {
		AnalyticsAgent.recordPageEnd(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.recordPageStart(this, getClass().getName());
	}


	
	
}
