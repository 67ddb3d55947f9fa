/*
 * Dialog button handler that closes the group share screen, dropping whatever selection it held.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
	final GroupShareActivity activity;
	
	FinishActivityListener(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		
	}

}
