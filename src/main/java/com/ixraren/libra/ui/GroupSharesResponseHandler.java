/*
 * Handles the reply to a group-shares request behind the pull-to-refresh list. Each of the three
 * callbacks updates the list's last-updated label and, one second later through the activity's
 * handler, ends the refresh state. A reply parsed as successful goes to handleShares; an expired
 * token opens the token-timeout dialog; any other reply goes to handleSharesFailure. isFirstLoad
 * is passed unchanged to both activity methods.
 */
package com.ixraren.libra.ui;

import android.util.Log;

import org.apache.http.Header;

import com.ixraren.libra.R;
import com.ixraren.libra.api.SharesResponse;
import com.ixraren.libra.util.TokenTimeoutDialogs;

import org.json.JSONObject;

class GroupSharesResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final boolean isFirstLoad;
    final GroupDetailActivity activity;

    GroupSharesResponseHandler(GroupDetailActivity activity, boolean isFirstLoad) {
        this.activity = activity;
        this.isFirstLoad = isFirstLoad;
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String content) {
        activity.listView.setLastUpdatedLabel(activity.getResources().getString(R.string.get_group_shares_failure));
        activity.handler.postDelayed(new SharesRefreshOnFailure(this), 1000);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        Log.i("getGroupShares", content);
        activity.listView.setLastUpdatedLabel(activity.lastUpdateText());
        activity.handler.postDelayed(new SharesRefreshOnSuccess(this), 1000);

        SharesResponse response = SharesResponse.parseShares(content);
        // A null parse result fails both checks and ends up in handleSharesFailure.
        if(response != null && response.isSuccess()) {
            activity.handleShares(response.getShares(), isFirstLoad);
        } else if (response != null && response.isTokenExpired()) {
            TokenTimeoutDialogs.show(activity);
        } else {
            activity.handleSharesFailure(isFirstLoad);
        }
    }

    @Override
    public void onFailure(Throwable error, JSONObject errorResponse) {
        activity.listView.setLastUpdatedLabel(activity.getResources().getString(R.string.get_group_shares_failure));
        activity.handler.postDelayed(new SharesRefreshOnThrowable(this), 1000);
    }

}
