/*
 * When the update button of the optional prompt is clicked, starts a new download of the update
 * described by the stored info.
 */
package com.ixraren.libra.update;

import android.content.Context;
import android.content.DialogInterface;

final class OptionalUpdateClickListener implements DialogInterface.OnClickListener {
	final Context context;
	final UpdateInfo info;

	OptionalUpdateClickListener(Context context, UpdateInfo info) {
		this.context = context;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each click builds a new task, because an AsyncTask instance can run only once.
		new DownloadTask(context, info).execute();
	}
}
