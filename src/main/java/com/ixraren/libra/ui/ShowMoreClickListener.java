/*
 * Click handler for the "more" tile on the local media screen. It expands every collapsed date
 * group by setting activity.refreshPending and then rebinding the list.
 */
package com.ixraren.libra.ui;

import android.view.View;

class ShowMoreClickListener implements View.OnClickListener {
	final LocalMediaAdapter adapter;
	
	ShowMoreClickListener(LocalMediaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The flag is read for every group, so one click expands all groups, not just the one
		// clicked.
		adapter.activity.refreshPending = true;
		adapter.activity.adapter.notifyDataSetChanged();
	}

}
