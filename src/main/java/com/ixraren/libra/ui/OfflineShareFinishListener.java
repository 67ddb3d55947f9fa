/*
 * Dialog button handler that finishes the offline share activity, whichever button it is attached
 * to.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class OfflineShareFinishListener implements DialogInterface.OnClickListener {

    final OfflineShareActivity activity;

    OfflineShareFinishListener(OfflineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
    
}
