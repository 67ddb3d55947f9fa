package com.ixraren.libra.ui;

import c.a.a.e_2;

import com.ixraren.libra.R;
import com.ixraren.libra.bean.ShareGroup;

import java.util.List;

import org.json.JSONObject;

class GroupsResponseHandler extends com.a.a.a.h {
	final ShareActivity activity;
	GroupsResponseHandler(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(int statusCode, e_2[] headers, String responseString) {
		activity.shareList.setLastUpdatedLabel(activity.getLastUpdateText());
		// This is posted before parsing, so j() runs one second later even if the body does not
		// parse.
		activity.handler.postDelayed(new GroupsRefreshStopper(this), 1000);
		List<ShareGroup> list = ShareGroup.parseGroups(responseString);		
		// A null parse leaves the stored groups and the adapter untouched, and only the label
		// changes.
		if (list != null) {
			activity.app.getGroupStore().setGroups(list);
			// currentGroup is re-read from the store after setGroups, so the adapter shows exactly
			// what was stored.
			activity.currentGroup = activity.app.getGroupStore().getGroups();						
			activity.shareAdapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void a(Throwable throwable, JSONObject error) {
		// Both failure callbacks set the same label and post j() after the same one-second delay.
		activity.shareList.setLastUpdatedLabel(activity.getResources().getString(R.string.get_groups_failure));
		Runnable stop = new GroupsJsonFailureStopper(this);
		activity.handler.postDelayed(stop, 1000);
	}
	@Override
	public void a(int statusCode, Throwable error, String responseString) {
		activity.shareList.setLastUpdatedLabel(activity.getResources().getString(R.string.get_groups_failure));
		Runnable stop = new GroupsFailureStopper(this);
		activity.handler.postDelayed(stop, 1000);
	}
}
