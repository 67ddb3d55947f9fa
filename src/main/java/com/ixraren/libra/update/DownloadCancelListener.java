/*
 * Cancels the download task it holds, interrupting the running download, when the progress dialog
 * is cancelled.
 */
package com.ixraren.libra.update;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final DownloadTask task;

	DownloadCancelListener(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
