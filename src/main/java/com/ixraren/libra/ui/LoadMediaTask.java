/*
 * Background loader for the group share screen. It fills activity.mediaItems and activity.sections
 * on a worker thread. Then, on the main thread, it hides the loading dialog, builds the adapter's
 * section rows and refreshes the list. The activity's loadingDialog must exist before execute is
 * called, because onPreExecute shows it without a null check.
 */
package com.ixraren.libra.ui;

import android.os.AsyncTask;

import com.ixraren.libra.util.MediaStoreHelper;

import java.util.ArrayList;

class LoadMediaTask extends AsyncTask<Void, Integer, Boolean> {
	final GroupShareActivity activity;
	
	LoadMediaTask(GroupShareActivity activity) {
		this.activity = activity;
	}
	
	protected Boolean loadMedia(Void... v) {
		// mediaItems must be assigned before grouping, because the groups index into it.
		activity.mediaItems = (ArrayList) MediaStoreHelper.getAllMedia(activity);
		activity.sections = MediaStoreHelper.groupByDate(activity.mediaItems);
		return true;
	}

	/**
	 * Runs on the main thread after loading ends. The result flag is not checked, so the sections
	 * are built no matter what it holds.
	 */
	protected void onMediaLoaded(Boolean result) {
		if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}

		// Sections must be built into adapter rows before the refresh, or the list would draw with
		// no items.
		activity.adapter.buildSections();
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected Boolean doInBackground(Void... v) {
		return loadMedia(v);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onMediaLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog.show();
	}
}
