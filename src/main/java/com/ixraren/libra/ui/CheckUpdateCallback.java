/*
 * Handles the outcome of an update check. Both callbacks first close the progress dialog. A
 * failure then shows a toast, and a result is compared with the installed versionCode to choose a
 * forced dialog, an optional dialog or a no-new-version toast. The last version offered as
 * optional is kept in SettingsPrefs.
 */
package com.ixraren.libra.ui;

import android.widget.Toast;

import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.update.UpdateDialogs;
import com.ixraren.libra.update.UpdateInfo;
import com.ixraren.libra.update.UpdateListener;
import com.ixraren.libra.widget.RefreshDialog;

class CheckUpdateCallback implements UpdateListener {
    
    final CheckUpdateClickListener parent;
    final RefreshDialog progressDialog;

    CheckUpdateCallback(CheckUpdateClickListener parent, RefreshDialog progressDialog) {
        this.parent = parent;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The dialog may be null or already gone, so it is dismissed only while it is still
        // showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(parent.activity, R.string.query_update_failure,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpdate(UpdateInfo update) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (update.getDistVersionCode() > parent.activity.versionCode) {
            if (update.isForced()) {
                UpdateDialogs.showForcedUpdate(parent.activity, update);
            } else {
                int alertVersion = SettingsPrefs.getInstance().getUpdateAlertVersion();
                // A non-forced update is offered when it is flagged optional or is newer than the
                // stored alert version. For example, with installed 10 and remote 12, a stored 11
                // shows the dialog and stores 12, while a stored 12 shows nothing at all.
                if (update.isOptional() || update.getDistVersionCode() > alertVersion) {
                    UpdateDialogs.showOptionalUpdate(parent.activity, update);
                    SettingsPrefs.getInstance().setUpdateAlertVersion(update.getDistVersionCode());
                }
            }
        } else {
            Toast.makeText(parent.activity, R.string.update_no_new_version,
                    Toast.LENGTH_LONG).show();
        }
    }
    
}
