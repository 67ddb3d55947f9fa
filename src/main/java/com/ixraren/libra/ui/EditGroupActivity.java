/*
 * Screen for renaming a group. It reads GROUP_ID and GROUP_NAME from the launching intent and
 * prefills the name field. On save it builds a modify-group URL and sends it, and
 * EditGroupNameResponseHandler handles the reply together with the new name.
 */
package com.ixraren.libra.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.ixraren.libra.R;
import com.ixraren.libra.api.ConnectorApi;
import com.ixraren.libra.util.HttpUtil;
import com.ixraren.libra.util.WindowUtils;

public class EditGroupActivity extends BaseActivity
{
	private String groupId;
	private String groupName;

	final void saveGroupName(String newGroupName)
	{
		String url = ConnectorApi.modifyGroupUrl(groupId, newGroupName);
		HttpUtil.requestText(url, new EditGroupNameResponseHandler(this, newGroupName));
	}

	private void initViews()
	{
		groupId = getIntent().getStringExtra("GROUP_ID");
		groupName = getIntent().getStringExtra("GROUP_NAME");

		EditText nameText = (EditText) findViewById(R.id.etGroupName);
		nameText.setText(groupName);
		// Puts the cursor after the existing name. A missing GROUP_NAME extra makes groupName null
		// and this call throws, so callers must supply the extra.
		nameText.setSelection(groupName.length());

		findViewById(R.id.btnCancel).setOnClickListener(new EditGroupCancelOnClickListener(this));
		findViewById(R.id.btnSave).setOnClickListener(new EditGroupSaveOnClickListener(this, nameText));

		WindowUtils.adjustResizeSoftInput(getWindow());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.edit_group_activity_layout);

		initViews();
	}

}
