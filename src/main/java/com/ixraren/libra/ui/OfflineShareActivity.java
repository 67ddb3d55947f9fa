/*
 * Runs the sending side of offline sharing. It lists local media grouped by date for picking,
 * shows the nearby devices held by the shared application object as checkable rows, and starts a
 * file receiver. On creation it marks the application ready and clears the shared device and file
 * lists; pressing back marks it not ready. Each resume re-reads the device list and starts one
 * scan thread when devices exist. It rebuilds the device rows only when the count has changed,
 * keeping selectedNames in step with each device's selected flag.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.bean.Device;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.model.Size;
import com.ixraren.libra.tasks.FileInfo;
import com.ixraren.libra.tasks.FileReceiver;
import com.ixraren.libra.tasks.FileSender;
import com.ixraren.libra.util.DateUtils;
import com.ixraren.libra.util.MediaStoreHelper;
import com.ixraren.libra.widget.PinnedSectionListView;
import com.ixraren.libra.widget.RefreshDialog;

import java.util.ArrayList;
import java.util.List;

public class OfflineShareActivity extends BaseActivity {
	/**
	 * The application's shared device list; entries are Device objects.
	 */
	List friends;
	List<Size> sections;
	List<MediaItem> mediaItems;
	ArrayList selectedItems;
	List selectedNames;
	/**
	 * The application's shared file list, cleared when the screen opens.
	 */
	List<FileInfo> localMedia;

	private RefreshDialog loadingDialog;
	DeviceScanThread refreshThread = null;

	private PinnedSectionListView listView;
	private OfflineShareSectionAdapter listAdapter;
	HorizontalScrollView scrollView;
	TextView emptyView;
	/**
	 * Device count at the previous resume, used to skip rebuilding rows when it has not changed.
	 */
	private int lastFriendCount = 0;

	OfflineDeviceHandler uiHandler;
	FileSender fileSender = null;
	private FileReceiver fileReceiver = null;

	/**
	 * Characters from index 4 on are set to 14 dip, so the formatted date must be at least 4
	 * characters long or setSpan throws.
	 */
	SpannableString formatDate(long time) {
		String timeString = DateUtils.formatDateWithWeekday(time);
		SpannableString span = new SpannableString(timeString);
		span.setSpan(new AbsoluteSizeSpan(14, true), 4, timeString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	void showErrorDialog(int msgid) {
		new AlertDialog.Builder(this)
		                .setTitle(msgid)
		                .setPositiveButton(R.string.yes,new OfflineShareDialogDismissListener(this))
		                .create().show();
	}
	private void initViews() {
		UApplication.getInstance().setReady(true);
		friends = UApplication.getInstance().getDevices();
		friends.clear();
		selectedNames = new ArrayList();
		selectedItems = new ArrayList();
		localMedia = UApplication.getInstance().getFiles();
		localMedia.clear();
		uiHandler = new OfflineDeviceHandler(this);
		findViewById(R.id.btnBack).setOnClickListener(new OfflineShareDoneClickListener(this));
		scrollView = (HorizontalScrollView) findViewById(R.id.mScrollView);
		emptyView = (TextView) findViewById(R.id.mTextView);
		emptyView.setOnClickListener(new OfflineShareContentClickListener(this));
		findViewById(R.id.btnSend).setOnClickListener(new OfflineShareSendClickListener(this));
		mediaItems = MediaStoreHelper.getAllMedia(this);
		// sections is built from mediaItems grouped by date, so the adapter must be built after
		// both exist.
		sections = MediaStoreHelper.groupByDate(mediaItems);
		listView = (PinnedSectionListView) findViewById(R.id.lvLocalMedia);
		listView.setShadowVisible(false);
		listAdapter = new OfflineShareSectionAdapter(this,this);
		listAdapter.rebuildSections();
		listView.setAdapter(listAdapter);
		// One receiver thread is started each time the screen is built.
		fileReceiver = new FileReceiver();
		fileReceiver.start();
	}

	/**
	 * Yes runs OfflineShareFinishListener, no runs OfflineShareDismissListener.
	 */
	final void showCancelDialog() {
		new AlertDialog.Builder(this)
		                .setTitle(R.string.cancel_confirm)
		                .setPositiveButton(R.string.cancel_confirm_yes, new OfflineShareFinishListener(this))
		                .setNegativeButton(R.string.cancel_confirm_no, new OfflineShareDismissListener(this)).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offline_share_activity_layout);
		loadingDialog = new RefreshDialog(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed if still showing, since a dialog cannot outlive its activity's window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UApplication.getInstance().setReady(false);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		friends = UApplication.getInstance().getDevices();
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
		if (friends.size() > 0) {
			// Only one scan thread is started per activity, on the first resume that finds
			// devices.
			if (refreshThread == null) {
				refreshThread = new DeviceScanThread(this);
				refreshThread.start();
			}
			emptyView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			// With 2 devices last time and 3 now, all rows are rebuilt. A list that swaps one
			// device for another at the same count keeps the old rows.
			if (lastFriendCount != friends.size()) {
				linearLayout.removeAllViews();
				for (int i = 0; i < friends.size(); i++) {
					Device friend = (Device) friends.get(i);
					View v = View.inflate(this, R.layout.friends,null);
					TextView textView = (TextView) v.findViewById(R.id.mTextView);
					textView.setText(String.format("%s\n(%s)", friend.name,friend.address));
					linearLayout.addView(v);
					ImageView checkImageView = (ImageView) v.findViewById(R.id.mCheckImageView);
					// A checked device's name is added to selectedNames; an unchecked one's is
					// removed.
					if (friend.selected) {
						// Rows built again must not add a picked name a second time.
						if (!selectedNames.contains(friend.name)) {
							selectedNames.add(friend.name);
						}
						checkImageView.setImageDrawable(getResources().getDrawable(R.drawable.checked_small));
					} else {
						selectedNames.remove(friend.name);
						checkImageView.setImageDrawable(getResources().getDrawable(R.drawable.unchecked_small));
					}
					v.setOnClickListener(new OfflineShareItemClickListener(this,friend, checkImageView));
				}
			}
		} else if (friends.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
		// Message 0 goes to the handler on every resume, with or without devices.
		uiHandler.sendEmptyMessage(0);
		lastFriendCount = friends.size();
	}
}
