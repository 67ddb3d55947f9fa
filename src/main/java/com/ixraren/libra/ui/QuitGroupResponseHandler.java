/*
 * Handles the reply to a request to leave a group. Both failure callbacks dismiss the progress
 * dialog and show a failure toast. On success the handler returns result code 10 carrying the
 * group title, then removes that group from local storage. It also flags the local history for
 * refresh and finishes the screen.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.widget.Toast;

import org.apache.http.Header;

import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.api.BaseResponse;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.widget.RefreshDialog;

import org.json.JSONObject;

class QuitGroupResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final GroupManageActivity activity;
	final RefreshDialog dialog;
	
	QuitGroupResponseHandler(GroupManageActivity activity, RefreshDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * This failure callback and the JSON one below do the same thing, so both failure paths look
	 * alike to the user.
	 */
	@Override
	public void onFailure(int statusCode, Throwable error, String content) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(activity, R.string.quit_group_failure, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {

		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		BaseResponse response = BaseResponse.parseResponse(content);
		// A reply that arrives but is not marked successful is treated as a failure, and the
		// screen stays open.
		if (response.isSuccess()) {
			Toast.makeText(activity, R.string.quit_group_success,
					Toast.LENGTH_LONG).show();
			Intent result = new Intent();
			// The group's title is passed back under QUIT_GROUP_ID and is also the key used to
			// remove the group from storage.
			result.putExtra("QUIT_GROUP_ID", activity.group.getTitle());
			// The result is set before finish so the caller gets code 10 and the extra.
			activity.setResult(10, result);
			StoragePaths.getInstance().removeGroup(activity.group.getTitle());

			// Setting this flag asks the local history to reload, so it no longer shows the group
			// that was left.
			SettingsPrefs.getInstance().setLocalHistoryRefresh(true);
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.quit_group_failure, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onFailure(Throwable error, JSONObject response) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(activity, R.string.quit_group_failure, Toast.LENGTH_LONG)
				.show();

	}

}
