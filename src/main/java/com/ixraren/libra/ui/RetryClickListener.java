/*
 * Retry button for a failed download: it starts a fresh DownloadTask on the same activity, because
 * an AsyncTask can be executed only once.
 */
package com.ixraren.libra.ui;

import android.content.DialogInterface;

import com.ixraren.libra.model.MediaItem;

class RetryClickListener implements DialogInterface.OnClickListener {
	final DownloadTask task;
	RetryClickListener(DownloadTask task){
		this.task = task;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DownloadTask(task.activity).execute(new MediaItem[0]);
	}
}
