package com.ixraren.libra.ui;

import android.os.AsyncTask;

import com.ixraren.libra.util.MediaStoreHelper;
import com.ixraren.libra.widget.RefreshDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads all media off the main thread and groups it by date for the local screen, showing its own
 * progress dialog.
 */
class LoadLocalMediaTask extends AsyncTask<Void, Integer, Boolean> {
	private RefreshDialog dialog;
	final LocalActivity activity;
	private ArrayList mediaList;
	private List items;
	
	LoadLocalMediaTask(LocalActivity activity) {
		this.activity = activity;
	}

	protected Boolean loadMedia(Void... v) {
		// mediaList must be loaded before grouping, because the groups index into it. Both reach
		// the activity on the main thread, where the adapter reads them.
		mediaList = (ArrayList) MediaStoreHelper.getAllMedia(activity);
		items = MediaStoreHelper.groupByDate(mediaList);
		return true;
	}

	protected void onMediaLoaded(Boolean result) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		// No section build is needed, since the adapter reads items and mediaList directly.
		activity.mediaList = mediaList;
		activity.items = items;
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
