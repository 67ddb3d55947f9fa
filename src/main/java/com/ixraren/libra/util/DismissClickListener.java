/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.ixraren.libra.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
