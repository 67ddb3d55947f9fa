package com.ixraren.libra.ui;

import android.os.AsyncTask;

import com.ixraren.libra.util.MediaStoreHelper;
import com.ixraren.libra.widget.RefreshDialog;

import java.util.ArrayList;

/**
 * Loads all media off the main thread and groups it by date for the local screen, showing its own
 * progress dialog.
 */
class LoadLocalMediaTask extends AsyncTask<Void, Integer, Boolean> {
	private RefreshDialog dialog;
	final LocalActivity activity;
	
	LoadLocalMediaTask(LocalActivity activity) {
		this.activity = activity;
	}

	protected Boolean loadMedia(Void... v) {
		// mediaList must be assigned before grouping, because the groups index into it.
		activity.mediaList = (ArrayList) MediaStoreHelper.getAllMedia(activity);
		activity.items = MediaStoreHelper.groupByDate(activity.mediaList);
		return true;
	}

	protected void onMediaLoaded(Boolean result) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		// No section build is needed, since the adapter reads items and mediaList directly.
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
		dialog = new RefreshDialog(activity);
		dialog.show();
	}
}
