/*
 * Shows one share group's history list and sends new picture and video shares to that group. New
 * items come through an intent, at launch or as result code 4. They become records keyed "-1" at
 * the top of the group's records and are pushed onto uploadQueue, and startUploading gives one
 * item at a time to an Uploader. createImageShare and createVideoShare post a share request whose
 * response handlers receive this activity, while markImageSent and markVideoSent copy a server key
 * onto matching pending records. handleShares merges fetched pages into the same list, and each
 * change is saved through StoragePaths and redrawn by historyAdapter, with lock guarding the
 * record scans.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.api.ConnectorApi;
import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.Member;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.bean.ShareRecord;
import com.ixraren.libra.bean.UserSession;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.upload.MessageBus;
import com.ixraren.libra.upload.MessageListener;
import com.ixraren.libra.upload.Uploader;
import com.ixraren.libra.util.DateUtils;
import com.ixraren.libra.util.HttpUtil;
import com.ixraren.libra.widget.NetworkDialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class GroupDetailActivity extends BaseActivity {

	PullToRefreshListView listView;
	private TextView titleView;
	ShareGroup group;
	/**
	 * Pending uploads; because this is a Stack, the item pushed last is uploaded first.
	 */
	Stack uploadQueue;
	GroupHistoryAdapter historyAdapter;
	Handler handler = new Handler();
	/**
	 * Held while records are scanned and rekeyed by markImageSent, markVideoSent and handleShares.
	 */
	private Object lock = new Object();
	UploadHandler shareListener = new UploadHandler(this);
	/**
	 * Registered on MessageBus only between onResume and onPause, so upload messages reach this
	 * screen only while it is in the foreground.
	 */
	private MessageListener messageListener = new MediaItemUploadListener(
			this);

	@Override
	protected void onPause() {
		super.onPause();
		MessageBus.removeListener(messageListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessageBus.addListener(messageListener);
	}

	/**
	 * Shrinks only the trailing percent sign to 10 dip: for 42 the text is "42%" and the span
	 * covers index 2 to 3.
	 */
	SpannableString formatPercent(int percent) {
		String percentString = percent + "%";
		SpannableString result = new SpannableString(percentString);
		result.setSpan(new AbsoluteSizeSpan(10, true),
				percentString.length() - 1, percentString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}

	/**
	 * Type 1 counts as pictures and any other type as videos, judged from firstItem alone. The
	 * parts are joined with no spaces: sharer name, shared text, count, then the pictures or
	 * videos text.
	 */
	final String buildShareText(Member sharer, int count, MediaItem firstItem) {
		if (firstItem.getType() == 1) {
			return String.format("%s%s%d%s", sharer.getName(), getResources()
					.getString(R.string.shared), count, getResources()
					.getString(R.string.pictures));
		} else {
			return String.format("%s%s%d%s", sharer.getName(), getResources()
					.getString(R.string.shared), count, getResources()
					.getString(R.string.videos));
		}
	}

	private void handleNewGroupShare(Intent intent) {
		// Does nothing unless NEW_GROUP_SHARE is 1; when it is 1, GROUP_SHARES must be present
		// because the loop reads it directly.
		int code = intent.getIntExtra("NEW_GROUP_SHARE", 0);
		if (code == 1) {
			boolean sendMessage = intent
					.getBooleanExtra("SEND_SMS_AFTER_SHARE", false);
			List<MediaItem> list = intent
					.getParcelableArrayListExtra("GROUP_SHARES");
			for (MediaItem item : list) {
				// Each item's selected flag carries the single send-after-share choice made for
				// the whole batch.
				item.setSelected(sendMessage);
				// Key "-1" marks a record the server has not confirmed; firstRemoteId and
				// lastRemoteId skip such records, and handleShares, markImageSent and
				// markVideoSent look for them.
				ShareRecord newRecord = new ShareRecord("-1",
						System.currentTimeMillis(), Member.fromCurrentUser(),
						group.getTitle(), item);
				// Inserting at index 0 puts the batch on top in reverse: items a, b, c end up
				// listed as c, b, a.
				group.getRecords().add(0, newRecord);
				uploadQueue.push(item);
			}
			// Starts only the first popped item; for a, b, c that is c.
			startUploading();
			StoragePaths.getInstance().saveGroup(group);
			historyAdapter.notifyDataSetChanged();
		}
	}

	void createImageShare(Image image) {
		Log.d("", "createImageShare "+image.getState());
		HttpUtil.requestText(ConnectorApi.shareUrl(group.getTitle(),
				ConnectorApi.buildPictureMessage(group, image)),
				new GroupImageUploadResponseHandler(this, image));
	}

	void createVideoShare(Video video) {
		Log.d("", "createVideoShare "+video.getState());
		HttpUtil.requestText(ConnectorApi.shareUrl(group.getTitle(),
				ConnectorApi.buildVideoMessage(group, video)),
				new GroupVideoUploadResponseHandler(this, video));
	}

	/**
	 * Every pending image record whose description is the very same object (==) as priorItem's
	 * takes the key of updatedRecord; the list is then redrawn.
	 */
	void markImageSent(final ShareRecord updatedRecord, final Image priorItem) {
		synchronized (lock) {
			List records = group.getRecords();
			for (int i = 0; i < records.size(); i++) {
				ShareRecord record = (ShareRecord) records.get(i);
				if (record.getItem() instanceof Image) {
					Image inner = (Image) record.getItem();
					if (record.getKey().equals("-1")
							&& inner.getDescription() == priorItem.getDescription()) {
						record.setKey(updatedRecord.getKey());
					}
				}
			}
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Works like markImageSent but for videos, matching pending records on equal getState values
	 * instead of on the description.
	 */
	void markVideoSent(final ShareRecord updatedRecord, Video priorItem) {
		synchronized (lock) {
			List records = group.getRecords();
			for (int i = 0; i < records.size(); i++) {
				ShareRecord record = (ShareRecord) records.get(i);
				if (record.getItem() instanceof Video) {
					if (record.getKey().equals("-1")
							&& record.getItem().getState() == priorItem.getState()) {
						record.setKey(updatedRecord.getKey());
					}
				}
			}
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Passes the single item as a one-element list under "media" to MediaPreviewActivity.
	 */
	void openPreview(MediaItem item) {
		Intent intent = new Intent(this, MediaPreviewActivity.class);
		ArrayList<MediaItem> list = new ArrayList<MediaItem>();
		list.add(item);
		intent.putParcelableArrayListExtra("media", list);
		startActivity(intent);
	}

	// A pending local image record (key "-1") is replaced by its server copy, a record whose key
	// is already listed is skipped; others are appended (history) or prepended (newer shares).
	void handleShares(List newRecords, boolean isHistory) {

		// The list reference is read outside lock; only the per-record scans below hold it.
		List records = group.getRecords();

		if (isHistory) {
			// History pages hold older records than anything listed, so each one is appended in
			// the order received.
			for (Iterator iter = newRecords.iterator(); iter.hasNext();) {

				ShareRecord newRecord = (ShareRecord) iter.next();

				boolean found = false;
				synchronized (lock) {
					for (int i = 0; i < records.size(); i++) {
						ShareRecord record = (ShareRecord) records.get(i);
						if (record.getKey().equals(newRecord.getKey())) {
							found = true;
							break;
						}

						// Only a pending image record (type 1) can be taken over here; a pending
						// video record is never matched by description.
						if (record.getItem().getType() == 1) {
							Image image = (Image) record.getItem();
							if (record.getKey().equals("-1")
									&& (image.getDescription() != null && image
											.getDescription().equals(
													(newRecord
															.getItem())
															.getDescription()))) {
								// The server record keeps the local item object, so isListed still
								// finds that item by identity after the record is replaced.
								newRecord.setItem(record.getItem());
								records.set(i, newRecord);
								found = true;
								break;
							}
						}
					}
				}
				if (!found) {
					records.add(newRecord);
				}
			}
		} else {
			// Walking from the end and inserting each at index 0 keeps the received order: [A, B,
			// C] becomes A, B, C followed by the old records.
			for (int i = newRecords.size() - 1; i >= 0; i--) {

				ShareRecord newRecord = (ShareRecord) newRecords.get(i);

				boolean found = false;
				synchronized (lock) {
					for (int j = 0; j < records.size(); j++) {
						ShareRecord record = (ShareRecord) records.get(j);
						if (record.getKey().equals(newRecord.getKey())) {
							found = true;
							break;
						}
						MediaItem item = record.getItem();

						if (item.getType() == 1) {
							Image image = (Image) item;
							if (record.getKey().equals("-1")
									&& (image.getDescription() != null && image
											.getDescription().equals(
													(newRecord
															.getItem())
															.getDescription()))) {
								newRecord.setItem(record.getItem());
								records.set(j, newRecord);
								found = true;
								break;
							}
						}
					}
				}
				if (!found) {
					records.add(0, newRecord);
				}
			}
		}

		// Persists the merged group and sets the local history refresh flag before redrawing.
		StoragePaths.getInstance().saveGroup(group);

		SettingsPrefs.getInstance().setLocalHistoryRefresh(true);

		historyAdapter.notifyDataSetChanged();
	}

	void loadHistory(final boolean isHistory) {

		// Without an account, no request is made and a network dialog is shown instead.
		if (!app.hasAccount()) {
			NetworkDialogHelper.showNetworkDialog(this);
			return;
		}

		// Older pages start from the last confirmed key with count -20, and newer pages from the
		// first confirmed key with count 20; with no confirmed record, the key is null.
		String flag = isHistory ? lastRemoteId() : firstRemoteId();

		HttpUtil.requestText(ConnectorApi.getSharesUrl(group.getTitle(),
				flag, isHistory ? -20 : 20),
				new GroupSharesResponseHandler(this, isHistory));
	}

	/**
	 * A record counts as the user's own when the sharer's id equals either the session user id or
	 * the session nickname.
	 */
	boolean isMine(ShareRecord record) {
		UserSession session = app.getAccount();
		return record.getSharer().getUserId().equals(session.getUserId())
				|| record.getSharer().getUserId()
						.equals(session.getNickname());
	}

	private void initViews() {

		// uploadQueue and group must exist before setupAdapter, which runs handleNewGroupShare on
		// the launch intent.
		uploadQueue = new Stack();
		group = (ShareGroup) getIntent()
				.getSerializableExtra("GROUP_OBJECT");
		
		// FORCE CLEAR NOTIFICATION
		if(getIntent().getBooleanExtra("FROM_NOTIFICATION", false)){
			((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(65534);
			// When opened from a notification, the code cancels notification 65534, zeroes the
			// group's count, saves the group and sets the local history refresh flag.
			group.setCount(0);
			StoragePaths.getInstance().saveGroup(group);
			SettingsPrefs.getInstance().setLocalHistoryRefresh(true);
		}

		titleView = (TextView) findViewById(R.id.tvTitle);
		updateTitle();

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new GroupDetailCloseClickListener(
				this));

		Button btnManage = (Button) findViewById(R.id.btnManage);
		// The manage button is shown and wired only when group.getSize() is 0.
		if (group.getSize() == 0) {
			btnManage.setVisibility(View.VISIBLE);
			btnManage
					.setOnClickListener(new GroupDetailManageClickListener(this));
		} else {
			btnManage.setVisibility(View.GONE);
		}

		Button btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new GroupDetailShareClickListener(this));

		listView = (PullToRefreshListView) findViewById(R.id.lvGroupHistory);
		// Mode BOTH lets the list refresh from either end; the refresh listener receives this
		// activity.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView()
				.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnRefreshListener(new GroupDetailRefreshListener(this));
		// setupAdapter needs listView to be found first, and fetchMembers runs once the list is
		// set up.
		setupAdapter();
		fetchMembers();
	}

	final void updateTitle() {
		// With members, the title is the subtitle followed by the count and the person text in
		// parentheses, for example a subtitle, then "(3", the person text and ")"; with 0 members,
		// only the subtitle is shown.
		if (group.getMemberCount() > 0) {
			titleView.setText(String.format("%s(%d%s)", group.getSubtitle(), group
					.getMemberCount(), getResources().getString(
					R.string.person)));

		} else {
			titleView.setText(group.getSubtitle());
		}
	}

	/**
	 * Whether a record still holds the item; cancelling an upload removes its record.
	 */
	final boolean isListed(MediaItem item) {
		// Compares by identity, so only the exact item object counts, not an equal copy.
		for (Object record : group.getRecords()) {
			if (((ShareRecord) record).getItem() == item) {
				return true;
			}
		}
		return false;
	}

	final void startUploading() {
		// Pops at most one item per call; an empty queue does nothing.
		if (uploadQueue.size() > 0) {
			Log.d("Upload", "startUploading");
			MediaItem item = (MediaItem) uploadQueue.pop();
			new Uploader(item).start();
		}
	}

	void onImageShareFailed(final Image image) {
		// The retry listener receives this activity and the failed image, and the cancel listener
		// receives only the activity.
		new AlertDialog.Builder(this)
				.setTitle(R.string.new_group_share_failure)
				.setPositiveButton(R.string.retry,
						new GroupDetailDeleteImageListener(this, image))
				.setNegativeButton(R.string.cancel,
						new GroupDetailCancelListener(this)).create().show();
	}

	void onVideoShareFailed(final Video video) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.new_group_share_failure)
				.setPositiveButton(R.string.retry,
						new GroupDetailDeleteVideoListener(this, video))
				.setNegativeButton(R.string.cancel,
						new GroupDetailDismissListener(this)).create().show();
	}

	void handleSharesFailure(boolean isHistory) {
		// The retry listener gets isHistory along with this activity.
		new AlertDialog.Builder(this)
				.setTitle(R.string.get_group_share_failure)
				.setPositiveButton(R.string.retry,
						new GroupDetailConfirmListener(this, isHistory))
				.setNegativeButton(R.string.give_up,
						new GroupDetailDismissListener(this)).create().show();
	}

	private void setupAdapter() {
		historyAdapter = new GroupHistoryAdapter(GroupDetailActivity.this, this);
		listView.setAdapter(historyAdapter);
		// Runs after the adapter is set, so shares from the launch intent are shown as soon as
		// they are added.
		handleNewGroupShare(getIntent());
	}

	private void fetchMembers() {
		HttpUtil.requestText(ConnectorApi.getGroupInfoUrl(group.getTitle()),
				new GroupInfoResponseHandler(this));
	}

	/**
	 * New shares are prepended and history is appended, so this returns the newest confirmed key;
	 * it returns null when the list is empty or every record is pending.
	 */
	private String firstRemoteId() {
		List records = group.getRecords();
		final int size = records.size();
		for (int i = 0; i < size; i++) {
			if (!((ShareRecord) records.get(i)).getKey().equals("-1")) {
				return ((ShareRecord) records.get(i)).getKey();
			}
		}
		return null;
	}

	/**
	 * Scans from the end for the oldest confirmed key; it returns null in the same cases as
	 * firstRemoteId.
	 */
	private String lastRemoteId() {
		List records = group.getRecords();
		final int size = records.size();
		for (int i = size - 1; i >= 0; i--) {
			if (!((ShareRecord) records.get(i)).getKey().equals("-1")) {
				return ((ShareRecord) records.get(i)).getKey();
			}
		}
		return null;
	}

	final String lastUpdateText() {
		// The last-update label followed by the current time, as formatted by DateUtils.
		return getResources().getString(R.string.last_update_at)
				+ DateUtils
						.formatDateTime(System.currentTimeMillis());
	}

	/******************************* ACTIVITY CALLBACKS *******************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 closes this screen as well, code 8 carries a new name under GROUP_NAME, and code
		// 4 carries new shares in the extras that GroupShareActivity.finishWithResult sets.
		if (resultCode == 10) {
			finish();
		} else if (resultCode == 8) {
			String newName = data.getStringExtra("GROUP_NAME");
			group.setSubtitle(newName);
			updateTitle();
			StoragePaths.getInstance().saveGroup(group);
			SettingsPrefs.getInstance().setLocalHistoryRefresh(true);
		} else if (resultCode == 4) {
			handleNewGroupShare(data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, and initViews needs the inflated
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_detail_activity_layout);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
