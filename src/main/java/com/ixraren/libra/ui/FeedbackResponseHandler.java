/*
 * Completes a feedback submission. Both callbacks here first close the loading dialog if it is
 * showing. Only a reply that parses as successful shows the success toast and closes the screen.
 * An HTTP failure or a negative verdict shows the failure toast and leaves the typed feedback on
 * screen.
 */
package com.ixraren.libra.ui;

import android.widget.Toast;

import org.apache.http.Header;

import com.ixraren.libra.R;
import com.ixraren.libra.api.BaseResponse;
import com.ixraren.libra.widget.RefreshDialog;

class FeedbackResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final RefreshDialog loadingDialog;
    final FeedbackActivity activity;

    FeedbackResponseHandler(FeedbackActivity activity, RefreshDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFailure(int statusCode, Throwable error, String content) {
        // The null check covers a handler built with no dialog, and dismissing only while the
        // dialog is showing avoids acting on one already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        Toast.makeText(activity, R.string.feedback_failure, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        BaseResponse response = BaseResponse.parseResponse(content);
        if(response.isSuccess()) {
            Toast.makeText(activity, R.string.feedback_success, Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.feedback_failure, Toast.LENGTH_LONG).show();
        }
    }

}
