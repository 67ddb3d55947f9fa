/*
 * Handles the server reply to sharing an uploaded video from the group detail screen. Both network
 * failure callbacks, and any reply that is neither a success nor an expired token, report the
 * video through onVideoShareFailed. A success builds a ShareRecord from the returned share id and
 * time with the current user as sharer and marks the video sent. It also stamps the group's update
 * time and icon text, saves the group and flags the local history for refresh. An expired token
 * shows the timeout dialog instead of a failure.
 */
package com.ixraren.libra.ui;

import org.apache.http.Header;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.api.ShareResultResponse;
import com.ixraren.libra.bean.Member;
import com.ixraren.libra.bean.ShareRecord;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.util.TokenTimeoutDialogs;

import org.json.JSONObject;

class GroupVideoUploadResponseHandler extends JsonHttpResponseHandler {
    final GroupDetailActivity activity;
    final Video video;

    GroupVideoUploadResponseHandler(GroupDetailActivity activity, Video video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String content) {
        activity.onVideoShareFailed(video);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        // A null parse result goes to the failure branch below, never to the expired-token dialog.
        ShareResultResponse result = ShareResultResponse.parseShareResult(content);
        if (result != null && result.isSuccess()) {
            Member me = Member.fromCurrentUser();
            ShareRecord record = new ShareRecord(result.getShareId(),
                    result.getTime(), me, activity.group.getTitle(), video);
            activity.markVideoSent(record, video);

            // adjust group status
            activity.group.setUpdateTime(System.currentTimeMillis());
            activity.group.setIconUrl(activity.buildShareText(me, 1, video));
            StoragePaths.getInstance().saveGroup(activity.group);

            // Set local cache refresh
            SettingsPrefs.getInstance().setLocalHistoryRefresh(true);
        } else {
            if (result != null && result.isTokenExpired()) {
                TokenTimeoutDialogs.show(activity);
            } else {
                activity.onVideoShareFailed(video);
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject errorResponse) {
        activity.onVideoShareFailed(video);
    }
}
