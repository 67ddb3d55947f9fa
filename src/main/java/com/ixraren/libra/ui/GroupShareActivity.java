/*
 * Lets the user pick local pictures and videos to share into one group, whose members are shown as
 * a row of contact views. initData reads the group from "GROUP_OBJECT", wires the cancel and send
 * buttons, attaches MediaSectionAdapter and starts LoadMediaTask. Selections collect in
 * selectedMedia, and finishWithResult returns them as result code 4 in the extras that
 * GroupDetailActivity reads in handleNewGroupShare.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.bean.Member;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.util.DateUtils;
import com.ixraren.libra.util.DisplayUtils;
import com.ixraren.libra.widget.PinnedSectionListView;
import com.ixraren.libra.widget.RefreshDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupShareActivity extends BaseActivity {

	private LinearLayout contactsContainer;
	private int margin;
	private PinnedSectionListView listView;

	private ShareGroup group;

	private void initData() {

		// A 15 dip margin, converted to pixels, placed left of each contact view.
		margin = (int) DisplayUtils.dipToPx(this, 15);
		// selectedMedia is created before the null-group return, so it exists even when no group
		// was passed.
		selectedMedia = new ArrayList<MediaItem>();
		group = (ShareGroup) getIntent()
				.getSerializableExtra("GROUP_OBJECT");

		if (group == null) {
			return;
		}

		findViewById(R.id.btnCancel)
				.setOnClickListener(new BackClickListener(this));
		findViewById(R.id.btnSend)
				.setOnClickListener(new ShareClickListener(this));
		titleView = (TextView) findViewById(R.id.tvTitle);
		listView = (PinnedSectionListView) findViewById(R.id.lvLocalMedia);
		listView.setShadowVisible(false);
		adapter = new MediaSectionAdapter(GroupShareActivity.this, this);
		listView.setAdapter(adapter);

		// Media load asynchronously, while the contacts row is built right away.
		new LoadMediaTask(this).execute();
		showContacts();
	}

	private void showContacts() {
		contactsContainer = (LinearLayout) findViewById(R.id.vContactsContainer);
		LayoutInflater inflater = LayoutInflater.from(this);
		List<Member> members = group.getMembers();
		for (Member member : members) {
			View view = inflater.inflate(R.layout.recp_list_item, null);
			TextView nameView = (TextView) view.findViewById(R.id.tvName);
			nameView.setText(member.getDisplayName(this));
			// Each member gets a 60 by 80 dip view, vertically centered, with a 10 dip top margin.
			LayoutParams params = new LayoutParams(
					(int) DisplayUtils.dipToPx(this, 60),
					(int) DisplayUtils.dipToPx(this, 80));
			params.leftMargin = margin;
			params.gravity = Gravity.CENTER_VERTICAL;
			params.topMargin = (int) DisplayUtils.dipToPx(this, 10);
			contactsContainer.addView(view, params);
		}
	}

	SpannableString formatDate(long time) {
		String dateString = DateUtils
				.formatDateWithWeekday(time);
		SpannableString result = new SpannableString(dateString);
		// The first four characters keep their default size and the rest is set to 14 dip.
		result.setSpan(new AbsoluteSizeSpan(14, true), 4, dateString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}

	void showTitleDialog(int resId) {
		new AlertDialog.Builder(this).setTitle(resId)
				.setPositiveButton(R.string.yes, new CloseDialogListener(this))
				.create().show();
	}

	void finishWithResult(boolean selected) {
		Intent intent = new Intent();
		// NEW_GROUP_SHARE must be 1 for the receiver to process the shares; the selected flag
		// becomes every item's send-after-share choice.
		intent.putExtra("NEW_GROUP_SHARE", 1);
		intent.putExtra("SEND_SMS_AFTER_SHARE", selected);
		intent.putParcelableArrayListExtra("GROUP_SHARES",selectedMedia);
		intent.putExtra("GROUP_OBJECT", group);
		// Result code 4 is the one GroupDetailActivity.onActivityResult routes to
		// handleNewGroupShare.
		setResult(4, intent);
		finish();
	}

	ArrayList selectedMedia;
	TextView titleView;
	MediaSectionAdapter adapter;
	List mediaItems;
	List sections;

	final void confirmCancel() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.cancel_confirm)
				.setPositiveButton(R.string.cancel_confirm_yes,
						new FinishActivityListener(this))
				.setNegativeButton(R.string.cancel_confirm_no,
						new CancelDialogListener(this)).show();
	}

	final String selectedCountText() {
		// For example, the selected text, then 3, then the items text, joined with no spaces.
		return String.format("%s%d%s", getResources().getString(
				R.string.selected), selectedMedia.size(), getResources()
				.getString(R.string.items));
	}

	RefreshDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_share_activity_layout);
		// Created before initData so that code started there can use it.
		loadingDialog = new RefreshDialog(this);
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed so it does not outlive the activity's window.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

}
