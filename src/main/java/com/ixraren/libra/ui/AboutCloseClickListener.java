/*
 * Closes the about screen by finishing the activity it was built with, whatever view was clicked.
 */
package com.ixraren.libra.ui;

import android.view.View;

class AboutCloseClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutCloseClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
