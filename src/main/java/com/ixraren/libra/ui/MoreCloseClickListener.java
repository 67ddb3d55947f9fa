/*
 * Finishes the More screen when its close control is clicked.
 */
package com.ixraren.libra.ui;

import android.view.View;

class MoreCloseClickListener implements View.OnClickListener {

    final MoreActivity activity;

    MoreCloseClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
