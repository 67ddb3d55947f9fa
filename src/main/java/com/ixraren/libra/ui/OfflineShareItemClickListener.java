/*
 * Toggles one recipient device in the offline share list. The device's selected flag, the
 * activity's selectedNames and the row's check icon are flipped together, so all three must agree
 * before a click.
 */
package com.ixraren.libra.ui;

import android.view.View;
import android.widget.ImageView;

import com.ixraren.libra.R;
import com.ixraren.libra.bean.Device;

class OfflineShareItemClickListener implements View.OnClickListener {
    final ImageView checkIcon;
	final Device item;
	final OfflineShareActivity activity;

	OfflineShareItemClickListener(OfflineShareActivity activity, Device item,
			ImageView checkIcon) {
		this.activity = activity;
		this.item = item;
		this.checkIcon = checkIcon;
	}

	@Override
	public void onClick(View v) {
		if (item.selected) {
			item.selected = false;
			// The activity keeps names rather than Device objects, so removal goes by the device's
			// name.
			activity.selectedNames.remove(item.name);
			checkIcon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.unchecked_small));
		} else {
			item.selected = true;
			activity.selectedNames.add(item.name);
			checkIcon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.checked_small));
		}
	}

}
