package com.ixraren.libra.ui;

import org.apache.http.Header;

import com.ixraren.libra.R;
import com.ixraren.libra.bean.ShareGroup;

import java.util.List;

import org.json.JSONObject;

class GroupsResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final ShareActivity activity;
	GroupsResponseHandler(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		activity.shareList.setLastUpdatedLabel(activity.getLastUpdateText());
		// This is posted before parsing, so the refresh ends one second later even if the body
		// does not parse.
		activity.handler.postDelayed(new GroupsRefreshStopper(this), 1000);
		List<ShareGroup> list = ShareGroup.parseGroups(responseString);		
		// A null parse leaves the stored groups and the adapter untouched, and only the label
		// changes.
		if (list != null) {
			activity.app.getStorage().mergeGroups(list);
			// The groups are re-read from the store after mergeGroups, so the adapter shows exactly
			// what was stored.
			activity.groups = activity.app.getStorage().getGroups();						
			activity.shareAdapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onFailure(Throwable throwable, JSONObject error) {
		// Both failure callbacks set the same label and end the refresh after the same one-second
		// delay.
		activity.shareList.setLastUpdatedLabel(activity.getResources().getString(R.string.get_groups_failure));
		activity.handler.postDelayed(new GroupsJsonFailureStopper(this), 1000);
	}
	@Override
	public void onFailure(int statusCode, Throwable error, String responseString) {
		activity.shareList.setLastUpdatedLabel(activity.getResources().getString(R.string.get_groups_failure));
		activity.handler.postDelayed(new GroupsFailureStopper(this), 1000);
	}
}
