/*
 * Back button of the feedback screen: it finishes the activity without sending anything and
 * without asking first.
 */
package com.ixraren.libra.ui;

import android.view.View;

class FeedbackBackOnClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackBackOnClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
