package com.ixraren.libra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.bean.Member;

/**
 * Grid adapter that shows each member of the managing screen's group as a name and an icon. It
 * reads count and items live from activity.group, so the grid follows any change to the group once
 * notifyDataSetChanged is called. Each bound cell gets a click listener that knows its position.
 */
class GroupMemberAdapter extends BaseAdapter {
	final GroupManageActivity activity;
	private LayoutInflater inflater;

	public GroupMemberAdapter(GroupManageActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Role 0 maps to the share icon, and any other role value is passed through unchanged as the
	 * drawable resource id.
	 */
	private int getIconResource(Member member) {
		int role = member.getRole();
		if (role == 0)
			return R.drawable.share_icon;
		else
			return role;
	}

	public Member getMember(int index) {
		return activity.group.getMember(index);
	}

	@Override
	public int getCount() {
		// Count comes straight from the group each time it is asked, so nothing is cached in the
		// adapter.
		return activity.group.getMemberCount();
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.group_manage_grid_item, null);
		}
		
		// A new listener is attached on every bind, because a recycled cell would otherwise keep
		// the listener, and so the position, of the row it showed before.
		convertView.findViewById(R.id.vMemberIcon).setOnClickListener(new MemberClickListener(this, position));
		
		TextView nameText = (TextView) convertView
				.findViewById(R.id.tvMemberName);
		ImageView icon = (ImageView) convertView.findViewById(R.id.ivMemberIcon);
		
		Member member = getMember(position);
		// The display name is resolved with the activity as context.
		nameText.setText(member.getDisplayName(activity));
		icon.setBackgroundResource(getIconResource(member));
		
		return convertView;
	}

}
