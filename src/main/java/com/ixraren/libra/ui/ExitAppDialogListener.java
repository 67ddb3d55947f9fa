/*
 * Dialog button handler that ends the whole process with System.exit(0) rather than finishing a
 * single activity.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class ExitAppDialogListener implements DialogInterface.OnClickListener {

    final BaseActivity owner;

    ExitAppDialogListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
    
}
