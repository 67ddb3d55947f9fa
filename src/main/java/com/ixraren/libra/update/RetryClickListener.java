/*
 * Starts a fresh DownloadTask from the failed task's context and info, since an AsyncTask instance
 * can run only once.
 */
package com.ixraren.libra.update;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

	final DownloadTask task;

	RetryClickListener(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DownloadTask(task.context, task.info).execute();
	}
}
