/*
 * On click, shows a progress dialog and then starts a fresh UpdateChecker. Its CheckUpdateCallback
 * receives that same dialog and dismisses it once a result or an error arrives.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.update.UpdateChecker;
import com.ixraren.libra.widget.RefreshDialog;

class CheckUpdateClickListener implements View.OnClickListener {

    final MoreActivity activity;

    CheckUpdateClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RefreshDialog progressDialog = new RefreshDialog(activity);
        progressDialog.show();
        UpdateChecker checker = new UpdateChecker();
        checker.setListener(new CheckUpdateCallback(this, progressDialog));
        checker.checkUpdate(activity);
    }
    
}
