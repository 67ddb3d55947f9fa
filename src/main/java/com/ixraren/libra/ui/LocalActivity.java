/*
 * Shows the pictures and videos stored on the device in a list filled by LoadLocalMediaTask. The
 * list reloads on creation, on result code 17, and on resume when the gallery refresh flag is set.
 * A ContentObserver watches the external image and video media stores from onCreate until
 * onDestroy. The options menu is replaced by a popup whose item clicks go to LocalActionListener.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.util.DateUtils;
import com.ixraren.libra.widget.MenuPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class LocalActivity extends BaseActivity {

	List items;
	ArrayList mediaList;
	private ListView listView;
	private final int spanCount = 3;
	/**
	 * Created with a Handler on the main thread and registered on both media stores by
	 * registerObservers.
	 */
	private ContentObserver mediaObserver = new LocalMediaObserver(this, new Handler());
	LocalMediaAdapter adapter;
	private MenuPopupWindow menuPopup;
	private Button moreButton;
	boolean refreshPending = false;

	final SpannableString formatDate(long time) {
		String dateString = DateUtils
				.formatDateWithWeekday(time);
		SpannableString result = new SpannableString(dateString);
		result.setSpan(new AbsoluteSizeSpan(14, true), 4, dateString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}

	private void registerObservers() {
		// notifyForDescendants is true, so changes to any item under these URIs also reach the
		// observer.
		getContentResolver().registerContentObserver(Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
		getContentResolver().registerContentObserver(Images.Media.EXTERNAL_CONTENT_URI, true,
				mediaObserver);
	}

	final void loadLocalMedia() {
		new LoadLocalMediaTask(this).execute();
	}

	private void initPopup() {
		// A popup with a single exit item in red text, opened and closed from onMenuOpened.
		menuPopup = new MenuPopupWindow(this, null, 0,
				getResources().getString(R.string.exit_program), 20,
				R.color.red, R.color.title_bg_color, R.style.PopupAnimation);
		menuPopup.setItemClickListener(new LocalActionListener(LocalActivity.this));
	}

	private void initViews() {
		moreButton = (Button) findViewById(R.id.more);
		moreButton.setOnClickListener(new OpenMoreListener(this));
		listView = (ListView) findViewById(R.id.list);
		adapter = new LocalMediaAdapter(LocalActivity.this, this);
		listView.setAdapter(adapter);
		loadLocalMedia();
	}

	/*******************************
	 * ACTIVITY CALLBACKS
	 *******************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 17) {
			// Code 17 triggers a full reload of local media.
			new LoadLocalMediaTask(this).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.local_activity_layout);
		initViews();
		initPopup();
		// Observers are registered last, after the adapter exists.
		registerObservers();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A placeholder item, so the system has a menu to open and onMenuOpened is called.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(mediaObserver);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Toggles the popup: a showing popup is dismissed, otherwise it is shown at the bottom of
		// the vLocal view.
		if (menuPopup != null) {
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				menuPopup.showAtLocation((View) findViewById(R.id.vLocal),
						Gravity.BOTTOM, 0, 0);
			}
		}
		// Returning false keeps the system options menu from being displayed, so only the popup
		// appears.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared right after the reload starts, so each request causes one reload.
		if(SettingsPrefs.getInstance().isGallaryNeedRefresh()){
			loadLocalMedia();
			SettingsPrefs.getInstance().setGallaryNeedRefresh(false);
		}
	}

	/*******************************
	 * END
	 *******************************/
}
