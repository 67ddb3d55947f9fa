/*
 * Dialog button handler that closes the dialog whichever button was pressed.
 */
package com.ixraren.libra.widget;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
