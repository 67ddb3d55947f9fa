/*
 * Dialog button handler that only dismisses the dialog, leaving the group share screen and its
 * selection unchanged.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final GroupShareActivity activity;
	
	CancelDialogListener(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
