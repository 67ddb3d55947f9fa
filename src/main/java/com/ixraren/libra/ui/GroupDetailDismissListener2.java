package com.ixraren.libra.ui;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; nothing else happens on click.
 */
class GroupDetailDismissListener2 implements DialogInterface.OnClickListener {

    final GroupDetailActivity activity;

    GroupDetailDismissListener2(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
