/*
 * Dialog button handler that dismisses its dialog without changing the group share screen's state.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final GroupShareActivity activity;
	
	CloseDialogListener(GroupShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
