/*
 * Opens the media preview screen for one local item. The whole local media list is passed along
 * with the item's index in it, and the item is flagged as coming from the local screen.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class MediaPreviewClickListener implements View.OnClickListener {
	final LocalMediaAdapter adapter;
	final int position;
	
	MediaPreviewClickListener(LocalMediaAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, MediaPreviewActivity.class);
		intent.putParcelableArrayListExtra("media", adapter.activity.mediaList);
		intent.putExtra("from_local", true);
		// position is a global index into mediaList, not a position in the list view.
		intent.putExtra("pos", position);
		// Request code 17 marks this launch when its result comes back to the local screen.
		adapter.activity.startActivityForResult(intent, 17);
	}

}
