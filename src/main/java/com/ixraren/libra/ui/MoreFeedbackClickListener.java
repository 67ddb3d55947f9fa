/*
 * Opens FeedbackActivity from the More screen as a plain start, without asking for a result.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class MoreFeedbackClickListener implements View.OnClickListener {

    final MoreActivity activity;

    MoreFeedbackClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }
    
}
