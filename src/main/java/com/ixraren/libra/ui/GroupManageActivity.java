/*
 * Shows a group's name and member grid and lets the user rename the group or leave it. The group
 * comes from the "GROUP" extra. When that extra is absent, initViews returns before any view is
 * wired. A rename result (code 8) updates the name view and the group and sets nameChanged.
 * deleteGroup shows a progress dialog and sends the leave request.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.api.ConnectorApi;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.util.HttpUtil;
import com.ixraren.libra.widget.RefreshDialog;

public class GroupManageActivity extends BaseActivity {

	private TextView nameView;
	ShareGroup group;
	/**
	 * Becomes true only after a code 8 rename result is received.
	 */
	boolean nameChanged = false;
	private final boolean editable = false;

	private void initViews() {
		group = (ShareGroup) getIntent()
				.getSerializableExtra("GROUP");
		
		// With no group, no button, name or member grid is set up.
		if (group == null){
			return;
		}
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new GroupManageDoneClickListener(this));

		Button btnDelQuit = (Button) findViewById(R.id.btnDeleteGroup);
		btnDelQuit.setOnClickListener(new GroupManageEditClickListener(this));

		findViewById(R.id.vEditGroupName).setOnClickListener(
				new GroupManageEditGroupClickListener(this));

		nameView = (TextView) findViewById(R.id.tvGroupName);
		nameView.setText(group.getSubtitle());

		GridView gvGroupMembers = (GridView) findViewById(R.id.gvGroupMembers);
		// The member adapter gets both this activity and it as context.
		gvGroupMembers.setAdapter(new GroupMemberAdapter(GroupManageActivity.this, this));
	}

	final void showQuitDialog() {
		// The dialog can be dismissed with back; the confirm and dismiss listeners both receive
		// this activity.
		new AlertDialog.Builder(this)
				.setTitle(R.string.quit_group_tips)
				.setCancelable(true)
				.setPositiveButton(R.string.yes, new GroupManageConfirmListener(this))
				.setNegativeButton(R.string.quit_group_cancel,
						new GroupManageDismissListener(this)).create().show();
	}

	final void deleteGroup() {
		String uri = ConnectorApi.leaveGroupUrl(group.getTitle());

		// The dialog is passed with this activity to QuitGroupResponseHandler; nothing in this
		// class dismisses it.
		RefreshDialog dialog = new RefreshDialog(this);
		dialog.show();
		HttpUtil.requestText(uri, new QuitGroupResponseHandler(this,dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 8 is handled; it reads the new name from GROUP_NAME.
		if (resultCode == 8) {
			String newName = data.getStringExtra("GROUP_NAME");
			nameView.setText(newName);
			group.setSubtitle(newName);
			nameChanged = true;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_manage_activity_layout);
        
        initViews();
    }
}
