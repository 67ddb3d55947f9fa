/*
 * Handles the server's reply to a group rename. On success it returns the new name to the caller
 * under the GROUP_NAME extra, with result code 8 rather than RESULT_OK, and closes the screen.
 * Both failure callbacks only show a toast and leave the screen open, so the user can try again.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.widget.Toast;

import org.apache.http.Header;

import com.ixraren.libra.R;

import org.json.JSONObject;

class EditGroupNameResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final EditGroupActivity activity;
    final String groupName;

    EditGroupNameResponseHandler(EditGroupActivity activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String content) {//请求失败
        Toast.makeText(activity, R.string.edit_group_name_failure, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {//请求成功
        Intent intent = new Intent();
        intent.putExtra("GROUP_NAME", groupName);
        activity.setResult(8, intent);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable error, JSONObject errorResponse) {//请求异常
        Toast.makeText(activity, R.string.edit_group_name_failure, Toast.LENGTH_LONG).show();
    }

}
