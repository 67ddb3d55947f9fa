/*
 * Adapter for the share group list. Each row shows a group's icon, a new-share marker when its
 * count is above zero, its subtitle, its relative last-update time and the text from
 * getIconUrlFor. Positions map straight to indexes in activity.groups, and each item id is its
 * position.
 */
package com.ixraren.libra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.model.Category;
import com.ixraren.libra.util.DateUtils;

/**
 * Reads activity.groups live on every call, so whoever changes that list must notify the
 * adapter.
 */
public class ShareListAdapter extends BaseAdapter {
	final ShareActivity activity;
	/**
	 * Used only to load the group icons.
	 */
	private Context context;

	public ShareListAdapter(ShareActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public Category getShareItem(int position) {
		// There is no bounds check, so callers must first subtract the list's header rows, as
		// GroupItemClickListener does.
		return activity.groups.get(position);
	}

	@Override
	public int getCount() {
		// A null groups list shows as empty instead of throwing.
		return activity.groups == null ? 0 : activity.groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getShareItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// Rows are inflated without a parent and reused through convertView; a reused view has
			// all its fields set again when the group is non-null.
			view = inflater.inflate(R.layout.share_list_item, null);
		}
		Category group = getShareItem(position);
		if (group != null) {
			((ImageView) view.findViewById(R.id.ivType)).setImageDrawable(group.getIcon(context));
			ImageView newShareIcon = ((ImageView) view.findViewById(R.id.ivNewShare));
			// INVISIBLE keeps the marker's space, so the row layout is the same with or without
			// new shares.
			newShareIcon.setVisibility(group.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
			((TextView) view.findViewById(R.id.tvShareName)).setText(group.getSubtitle());
			((TextView) view.findViewById(R.id.tvLastShareTime)).setText(DateUtils.formatRelativeTime(group.getLastUpdate()));
			((TextView) view.findViewById(R.id.tvLastShareInfo)).setText(group.getIconUrlFor(activity));
		}
		return view;
	}
}
