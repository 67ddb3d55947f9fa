/*
 * Dialog button handler that finishes the activity held by the given DownloadTask, which closes
 * the whole screen and not just the dialog.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final DownloadTask holder;

    ExitDialogListener(DownloadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.activity.finish();
    }

}
