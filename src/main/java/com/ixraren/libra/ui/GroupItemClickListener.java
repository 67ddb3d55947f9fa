/*
 * Opens a tapped share group in GroupDetailActivity, first clearing its count so that its
 * new-share marker disappears from the list.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixraren.libra.model.Category;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final ShareActivity activity;
	
	GroupItemClickListener(ShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has header rows, so their count is subtracted; with one header, position 1 is
		// group 0.
		int realIndex = position - activity.shareList.getRefreshableView().getHeaderViewsCount();
		activity.groups.get(realIndex).setCount(0);
		activity.shareAdapter.notifyDataSetChanged();						
		Category group = activity.shareAdapter.getShareItem(realIndex);
		Intent intent = new Intent(activity, GroupDetailActivity.class);
		intent.putExtra("GROUP_OBJECT", group);
		activity.startActivity(intent);
	}
}
