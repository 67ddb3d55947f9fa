package com.ixraren.libra.ui;

import android.util.Log;

import c.a.a.e_2;

import com.a.a.a.h;
import com.ixraren.libra.api.GroupDetailResponse;

import org.json.JSONObject;

/**
 * On a parsed success it updates the cache, replaces activity.group and refreshes the title.
 * Failures and unreachable servers are only logged.
 */
class GroupInfoResponseHandler extends h {
    final GroupDetailActivity activity;

    GroupInfoResponseHandler(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Throwable error, String content) {
        Log.i("updateGroupInfo", content);
    }

    @Override
    public void a(int statusCode, e_2[] headers, String content) {
        GroupDetailResponse result = GroupDetailResponse.parseGroupDetail(content);
        if (result != null && result.isSuccess()) {
            // Cache and activity.group change before updateTitle, so the title reads the new
            // group.
            activity.app.getGroupCache().updateGroup(result.getGroup());
            activity.group = result.getGroup();
            activity.updateTitle();
        }
    }

    @Override
    public void a(Throwable throwable, JSONObject errorResponse) {
        Log.i("updateGroupInfo", "server is unreachable");
    }

}
