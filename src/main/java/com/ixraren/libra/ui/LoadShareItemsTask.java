/*
 * Loads all device media and groups them into date sections off the UI thread, behind a loading
 * dialog. It then preselects the items that match the caller's KEY_SELECT_CONTENT and rebuilds the
 * adapter.
 */
package com.ixraren.libra.ui;

import android.os.AsyncTask;

import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.util.MediaStoreHelper;

import java.util.ArrayList;

class LoadShareItemsTask extends AsyncTask<Void, Void, Boolean> {
	final OnlineShareActivity activity;

	LoadShareItemsTask(OnlineShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Both fields are written on the background thread and read in onPostExecute; the cast
		// requires getAllMedia to return an ArrayList.
		activity.mediaItems = (ArrayList<MediaItem>) MediaStoreHelper.getAllMedia(activity);
		activity.sections = MediaStoreHelper.groupByDate(activity.mediaItems);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		MediaItem select = activity.getIntent().getParcelableExtra("KEY_SELECT_CONTENT");
		if (select != null) {
			for (int i = 0; i < activity.mediaItems.size(); i++) {
				MediaItem it = activity.mediaItems.get(i);
				// Items match on state and type only, so every item sharing both values with the
				// passed item is selected.
				if (it.getState() == select.getState() && it.getType() == select.getType()) {
					activity.selectedItems.add(it);
				}
			}
		}

		activity.localMediaAdapter.buildItems();
		activity.localMediaAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog.show();
	}
}
