/*
 * Checks the feedback form before sending and stops at the first problem, in this order: empty
 * message, empty contact, no network, then no account, which opens the token-timeout dialog. Only
 * when every check passes does it call submitFeedback with both trimmed values.
 */
package com.ixraren.libra.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixraren.libra.R;
import com.ixraren.libra.util.TokenTimeoutDialogs;

class FeedbackSubmitOnClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackSubmitOnClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        String content = activity.contentInput.getText().toString().trim();
        String contact = activity.contactInput.getText().toString().trim();
        if(TextUtils.isEmpty(content)) {
            Toast.makeText(activity, R.string.feedback_no_content_input, Toast.LENGTH_LONG).show();
        } else if(TextUtils.isEmpty(contact)) {
            Toast.makeText(activity, R.string.feedback_no_contact_input, Toast.LENGTH_LONG).show();
        } else {
            if(!activity.app.isOnline()) {
                Toast.makeText(activity, R.string.network_disconnected, Toast.LENGTH_LONG).show();
            } else if (!activity.app.hasAccount()) {
                TokenTimeoutDialogs.show(activity);
            } else {
                activity.submitFeedback(content, contact);
            }
        }
    }

}
