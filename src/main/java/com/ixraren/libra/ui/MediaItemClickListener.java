/*
 * Click handler for one thumbnail in the group share list. A playable item is toggled in or out of
 * the shared selection set. The handler then updates that cell's check image and the title's
 * selected count. An item that cannot be played instead shows a dialog titled with the item's
 * label.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.ixraren.libra.R;
import com.ixraren.libra.model.MediaItem;

class MediaItemClickListener implements View.OnClickListener {
	final MediaSectionAdapter adapter;
	final MediaItem item;
	final ImageView imageView;

	MediaItemClickListener(MediaSectionAdapter adapter, MediaItem item, ImageView imageView) {
		this.adapter = adapter;
		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		if (item.isPlayable()) {
			// Selection toggles on membership in activity.selectedMedia, so a second click on the
			// same item removes it again.
			if (adapter.activity.selectedMedia.contains(item)) {
				adapter.activity.selectedMedia.remove(item);
				imageView.setBackgroundResource(R.drawable.unchecked_small);
			} else {
				adapter.activity.selectedMedia.add(item);
				imageView.setBackgroundResource(R.drawable.checked_small);
			}
			adapter.activity.titleView.setText(adapter.activity.selectedCountText());
		} else {
			AlertDialog dlg = new AlertDialog.Builder(adapter.activity)
					.setTitle(item.getLabel(adapter.activity))
					.setPositiveButton(R.string.yes, null).create();
			dlg.show();
		}
	}

}
