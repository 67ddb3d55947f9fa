/*
 * Opens OfflineShareContentActivity for a result with request code 15. The offline share activity
 * receives that code when the screen finishes.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class OfflineShareContentClickListener implements View.OnClickListener {

    final OfflineShareActivity activity;

    OfflineShareContentClickListener(OfflineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OfflineShareContentActivity.class);
        activity.startActivityForResult(intent, 15);
    }
    
}
