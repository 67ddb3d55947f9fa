package com.ixraren.libra.ui;

import android.view.View;
import android.widget.Toast;

/**
 * Click handler for a member cell in the group grid. It currently shows only the cell's position
 * number as a long toast.
 */
class MemberClickListener implements View.OnClickListener {

	final GroupMemberAdapter adapter;
	final int position;
	
	MemberClickListener(GroupMemberAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(v.getContext(), position + "", Toast.LENGTH_LONG).show();
	}

}
