/*
 * Ends the whole process at once; it serves as the exit button of the forced-update prompt.
 */
package com.ixraren.libra.update;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
