/*
 * Toggles one media item's selection in the online share list. A playable item goes into or out of
 * the activity's selectedItems, with a matching checkbox image and an updated title count; any
 * other item only raises a dialog titled with its label.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.ixraren.libra.R;
import com.ixraren.libra.model.MediaItem;

class ItemCheckListener implements View.OnClickListener {
	final OnlineShareSectionAdapter owner;
	final MediaItem item;
	final ImageView checkBox;
	ItemCheckListener(OnlineShareSectionAdapter owner, MediaItem item, ImageView checkBox) {
		this.owner = owner;
		this.item = item;
		this.checkBox = checkBox;
	}
	@Override
	public void onClick(View v) {
		if (item.isPlayable()) {
			// Membership in selectedItems decides the toggle, so it relies on MediaItem's equals.
			if (owner.activity.selectedItems.contains(item)) {						
				owner.activity.selectedItems.remove(item);					
				checkBox.setBackgroundResource(R.drawable.unchecked_small);
			} else {					
				owner.activity.selectedItems.add(item);
				checkBox.setBackgroundResource(R.drawable.checked_small);
			}
			owner.activity.titleView.setText(owner.activity.getSelectedCountText());
		} else {							
			AlertDialog dialog = new AlertDialog.Builder(owner.activity).setTitle(item.getLabel(owner.activity))					
					.setPositiveButton(R.string.yes, null).create();
			dialog.show();
		}
	}
}
