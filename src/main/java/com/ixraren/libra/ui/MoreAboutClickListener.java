/*
 * Opens AboutActivity from the More screen as a plain start, so no result comes back when it
 * closes.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class MoreAboutClickListener implements View.OnClickListener {

    final MoreActivity activity;

    MoreAboutClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }
    
}
