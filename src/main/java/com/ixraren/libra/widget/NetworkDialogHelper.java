/*
 * Shows, straight away on the given activity, a dialog saying the network is disconnected. Its
 * positive button opens the wireless settings screen and its negative button just closes the
 * dialog.
 */
package com.ixraren.libra.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixraren.libra.R;

public class NetworkDialogHelper {

    public static void showNetworkDialog(final Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.current_network_disconnected)
        	.setPositiveButton(R.string.setting, new OpenSettingsClickListener(activity))
            .setNegativeButton(R.string.cancel, new DismissClickListener()).create().show();
    }
}
