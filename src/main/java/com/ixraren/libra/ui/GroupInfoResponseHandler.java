/*
 * Refreshes the group detail screen's group from the server: a successful parsed reply is written
 * to app storage, replaces activity.group and updates the title. Failures and unsuccessful replies
 * only log under the "updateGroupInfo" tag, leaving the current group in place.
 */
package com.ixraren.libra.ui;

import android.util.Log;

import org.apache.http.Header;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixraren.libra.api.GroupDetailResponse;

import org.json.JSONObject;

class GroupInfoResponseHandler extends JsonHttpResponseHandler {
    final GroupDetailActivity activity;

    GroupInfoResponseHandler(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String content) {
        Log.i("updateGroupInfo", content);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        GroupDetailResponse result = GroupDetailResponse.parseGroupDetail(content);
        if (result != null && result.isSuccess()) {
            activity.app.getStorage().updateGroup(result.getGroup());
            activity.group = result.getGroup();
            activity.updateTitle();
        }
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject errorResponse) {
        Log.i("updateGroupInfo", "server is unreachable");
    }

}
