/*
 * Dialog button handler that calls loadHistory on the group detail activity with the reload flag
 * fixed at construction, whichever button fired.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class GroupDetailConfirmListener implements DialogInterface.OnClickListener {
    final GroupDetailActivity activity;
    final boolean reload;

    GroupDetailConfirmListener(GroupDetailActivity activity, boolean reload) {
        this.activity = activity;
        this.reload = reload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadHistory(reload);
    }
}
