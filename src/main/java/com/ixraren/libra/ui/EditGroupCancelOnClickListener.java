/*
 * Cancel button of the group-edit screen: it finishes the activity and reports RESULT_OK to the
 * caller, with no data attached.
 */
package com.ixraren.libra.ui;

import android.app.Activity;
import android.view.View;

class EditGroupCancelOnClickListener implements View.OnClickListener {

    final EditGroupActivity activity;

    EditGroupCancelOnClickListener(EditGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
