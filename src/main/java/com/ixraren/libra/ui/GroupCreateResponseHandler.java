/*
 * Receives the server's reply to a group-creation request made from the online-share activity, and
 * every outcome first dismisses the activity's loading dialog if it is showing. A reply that
 * parses as successful has the new group stamped with the current time, saved to local storage and
 * marked for a local history refresh. It then opens GroupDetailActivity with the group, the
 * selected media items and the SMS choice, and closes this activity. An expired token shows the
 * token-timeout dialog, and any other reply or failure shows the activity's create-group failure
 * message.
 */
package com.ixraren.libra.ui;

import android.content.Intent;

import org.apache.http.Header;

import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.api.GroupInfoResponse;
import com.ixraren.libra.util.TokenTimeoutDialogs;

import org.json.JSONObject;

class GroupCreateResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final OnlineShareActivity activity;
    final boolean sendSmsAfterShare;

    GroupCreateResponseHandler(OnlineShareActivity activity, boolean sendSmsAfterShare) {
        this.activity = activity;
        this.sendSmsAfterShare = sendSmsAfterShare;
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String content) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.showCreateGroupFailure(sendSmsAfterShare);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        GroupInfoResponse rsp = GroupInfoResponse.parseGroupInfo(content);
        if (rsp != null && rsp.isSuccess()) {
            // A single timestamp is used for both the create and update time, so a new group
            // starts with the two equal.
            long now = System.currentTimeMillis();
            rsp.getGroup().setCreateTime(now);
            rsp.getGroup().setUpdateTime(now);
            rsp.getGroup().setIconUrl(OnlineShareActivity.buildGroupTitle());
            activity.app.getStorage().saveGroup(rsp.getGroup());
            SettingsPrefs.getInstance().setLocalHistoryRefresh(true);
            Intent intent = new Intent(activity, GroupDetailActivity.class);
            intent.putExtra("NEW_GROUP_SHARE", 1);
            intent.putExtra("SEND_SMS_AFTER_SHARE", sendSmsAfterShare);
            intent.putParcelableArrayListExtra("GROUP_SHARES", activity.selectedItems);
            intent.putExtra("GROUP_OBJECT", rsp.getGroup());
            activity.startActivity(intent);
            activity.finish();
        }else if(rsp != null && rsp.isTokenExpired()){
        	TokenTimeoutDialogs.show(activity);
        } else {
            activity.showCreateGroupFailure(sendSmsAfterShare);
        }
    }

    @Override
    public void onFailure(Throwable error, JSONObject response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.showCreateGroupFailure(sendSmsAfterShare);
    }
}
