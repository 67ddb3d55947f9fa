/*
 * Only button of the empty-name dialog. It closes the dialog and does nothing else, so the user
 * stays on the edit screen.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class EmptyNameDismissListener implements DialogInterface.OnClickListener {

    final EditGroupSaveOnClickListener parent;

    EmptyNameDismissListener(EditGroupSaveOnClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
