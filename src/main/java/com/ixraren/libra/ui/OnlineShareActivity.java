/*
 * Screen for picking recipients and local media before asking the server to create a group.
 * Recipients come in through the phone field, which addPhoneNumber checks with PhoneUtils, or as a
 * MediaCollection of contacts returned with result code 6. Each one becomes a button in
 * contactsContainer whose tag holds the phone number, and the numbers are kept in recipients in
 * the order added. submitGroup builds a group name from the account nickname and the first
 * recipient, shows loadingDialog and sends the request, with GroupCreateResponseHandler receiving
 * the reply. Local media are loaded by LoadShareItemsTask for the sectioned list adapter that
 * initViews creates.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.libra.R;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.api.ConnectorApi;
import com.ixraren.libra.bean.Contact;
import com.ixraren.libra.bean.MediaCollection;
import com.ixraren.libra.bean.UserSession;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.util.DateUtils;
import com.ixraren.libra.util.DisplayUtils;
import com.ixraren.libra.util.HttpUtil;
import com.ixraren.libra.util.PhoneUtils;
import com.ixraren.libra.widget.PinnedSectionListView;
import com.ixraren.libra.widget.RefreshDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新建群组界面<br>
 * 包含联系人选择模块，收藏列表模块
 */
public class OnlineShareActivity extends BaseActivity {
	/** 按钮“+” */
	Button addRecipientButton;
	/** 联系人输入框 */
	EditText phoneInput;
	/** 联系人容器 */
	LinearLayout contactsContainer;
	/** 收藏列表 */
	private PinnedSectionListView localMediaList;
	/** 收藏列表适配器 */
	OnlineShareSectionAdapter localMediaAdapter;
	/** 已选中的收藏 */
	ArrayList selectedItems;
	/** 选中标签 */
	TextView titleView;
	/** 已选中条目数量 */
	int selectedCount = 0;
	/** 加载对话框 */
	RefreshDialog loadingDialog;
	/** 联系人margin */
	private int margin;
	float density = 0.0F;
	/** 联系人电话列表 */
	List recipients;
	List selectedContacts;
	List extraRecipients;
	/** 本地媒体及其按日分组 */
	ArrayList<MediaItem> mediaItems;
	List sections;

	/**
	 * 格式化时间标签
	 * 
	 * @param time
	 *            需显示的时间
	 * @return 格式化之后结果
	 */
	SpannableString formatTimeLabel(long time) {
		// The size span runs from index 4 to the end, so the formatted text must be at least four
		// characters long or setSpan throws. The first four characters keep the view's own size,
		// and the rest are set to 14 dip, since the second argument is true.
		String formatedString = DateUtils.formatDateWithWeekday(time);
		SpannableString ss = new SpannableString(formatedString);
		ss.setSpan(new AbsoluteSizeSpan(14, true), 4, formatedString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * 显示对话框
	 */
	void showMessageDialog(int resId) {
		// This dialog has a single button, which is handled by DismissDialogListener.
		new AlertDialog.Builder(this)
				.setTitle(resId)
				.setPositiveButton(R.string.yes, new DismissDialogListener(this)).create()
				.show();
	}

	/**
	 * 加入联系人
	 * 
	 * @param collection
	 *            联系人
	 */
	private void addContacts(MediaCollection collection) {
		// Each item is cast to Contact, so the collection must hold only Contact objects. Each
		// contact goes through addRecipient, so the duplicate check applies to each one
		// separately.
		Iterator iterator = collection.getItems().iterator();
		while (iterator.hasNext()) {
			Contact contact = (Contact) iterator.next();
			addRecipient(contact.getDisplayName(), contact.getPhoneNumber());
		}
	}

	/**
	 * 新建联系人
	 * 
	 * @param name
	 *            联系人名字
	 * @param phoneNo
	 *            联系人电话
	 */
	private void addRecipient(String name, String phoneNo) {
		// A number already in recipients is rejected only when a button shows both the same name
		// and the same phone tag. The same number under another name is added again.
		if (recipients.contains(phoneNo)) {
			for (int i = 0; i < contactsContainer.getChildCount(); i++) {
				// Every child of contactsContainer is cast to Button and its tag is read, so the
				// container must hold only the buttons created below.
				Button button = (Button) contactsContainer.getChildAt(i);
				String recpText = button.getText().toString();
				String recpPhone = button.getTag().toString();

				if (recpText.equals(name) && recpPhone.equals(phoneNo)) {
					Toast.makeText(this, R.string.recp_exists, Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		// The number is recorded before the button exists, so recipients and the container stay in
		// step only while nothing else edits either one.
		recipients.add(phoneNo);
		Button button = new Button(contactsContainer.getContext());
		button.setText(name);
		// The tag carries the phone number. The duplicate loop above reads it back with toString.
		button.setTag(phoneNo);
		button.setTextColor(getResources().getColor(R.color.white));
		button.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_button_style));
		button.setOnClickListener(new RemoveRecipientClickListener(this));
		// The height is 32 dp converted to pixels, and the width wraps the name. margin is 5 dp,
		// computed in initViews.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, (int) DisplayUtils.dipToPx(this, 32));
		layoutParams.leftMargin = margin;
		layoutParams.topMargin = margin;
		// Inserting at index 0 puts the newest recipient first in the container, while recipients
		// keeps insertion order.
		contactsContainer.addView(button, 0, layoutParams);
	}

	/**
	 * 提交创建群组请求
	 */
	void submitGroup(boolean sendSMS) {
		// buildRecipientsParam reads recipients.get(0), so at least one recipient must exist
		// before this call.
		String groupName = buildRecipientsParam();
		String url = ConnectorApi.createGroupUrl(groupName, this.recipients);
		loadingDialog.show();
		HttpUtil.requestText(url, new GroupCreateResponseHandler(this, sendSMS));
	}

	/**
	 * 群组创建失败对话框
	 * 
	 * @param sendSMS
	 *            短信
	 */
	final void showCreateGroupFailure(boolean sendSMS) {
		// Retry passes the same sendSMS flag to ConfirmSendDialogListener, so a new attempt keeps
		// the original choice.
		new AlertDialog.Builder(this).setTitle(R.string.create_group_failure)
				.setPositiveButton(R.string.retry, new ConfirmSendDialogListener(this, sendSMS))
				.setNegativeButton(R.string.give_up, new DismissDialogListener(this)).create()
				.show();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// margin has to be set before any recipient is added, because addRecipient reads it for
		// every button.
		this.margin = ((int) DisplayUtils.dipToPx(this, 5));
		this.recipients = new ArrayList();
		this.selectedItems = new ArrayList();
		this.titleView = (TextView) findViewById(R.id.tvTitle);

		findViewById(R.id.btnCancel).setOnClickListener(new OnlineShareBackClickListener(this));

		this.addRecipientButton = ((Button) findViewById(R.id.btnAddRecp));
		this.addRecipientButton.setOnClickListener(new AddRecipientClickListener(this));
		findViewById(R.id.btnSelect).setOnClickListener(new OpenContactsClickListener(this));
		findViewById(R.id.btnSend).setOnClickListener(new SendClickListener(this));
		this.phoneInput = ((EditText) findViewById(R.id.etInputContacts));
		// phoneTextWatcher is set by its field initializer, which runs before onCreate, so it is
		// not null here.
		this.phoneInput.addTextChangedListener(this.phoneTextWatcher);
		this.contactsContainer = ((LinearLayout) findViewById(R.id.vContactsContainer));

		this.localMediaList = ((PinnedSectionListView) findViewById(R.id.lvLocalMedia));
		this.localMediaList.setShadowVisible(false);
		this.localMediaAdapter = new OnlineShareSectionAdapter(this, this);
		this.localMediaList.setAdapter(this.localMediaAdapter);
		// The adapter is attached before the load task starts, so the task finds the list already
		// bound.
		new LoadShareItemsTask(this).execute(new Void[0]);
	}

	/**
	 * 显示取消确认框
	 */
	final void showCancelConfirm() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.cancel_confirm)
				.setPositiveButton(R.string.cancel_confirm_yes,
						new CloseActivityDialogListener(this))
				.setNegativeButton(R.string.cancel_confirm_no,
						new DismissDialogListener(this)).show();
	}

	/**
	 * 已选中条目文本
	 * 
	 * @return 格式化的标签 “已选中” + 数量 + “条目”
	 */
	final String getSelectedCountText() {
		// The count comes from selectedItems.size(), not from selectedCount. For example, with 3
		// items selected the result is the selected string, then 3, then the items string.
		StringBuilder builder = new StringBuilder();

		String selected = getResources().getString(R.string.selected);
		builder.append(String.format("%s%d%s", selected, selectedItems.size(),
				getResources().getString(R.string.items)));

		return builder.toString();
	}

	/**
	 * 群组标题
	 * 
	 * @return 格式字符串 昵称 + R.string.create_group
	 */
	static String buildGroupTitle() {
		// The account must exist, because getNickname is called on it directly.
		UApplication app = UApplication.getInstance();
		UserSession session = app.getAccount();
		Context context = app.getApplicationContext();
		return session.getNickname()
				+ context.getResources().getString(R.string.create_group);
	}

	/**
	 * 生成群组名称：昵称 + "," + 第一个联系人，多于一个联系人时追加 R.string.more
	 * 
	 * @return 群组名称
	 */
	private String buildRecipientsParam() {
		StringBuilder builder = new StringBuilder();
		// For example, nickname Ann with recipients p1 and p2 gives "Ann,p1" followed by the
		// R.string.more text. With only p1 it gives "Ann,p1".
		builder.append(this.app.getAccount().getNickname());
		builder.append(",").append((String) this.recipients.get(0));
		if (this.recipients.size() >= 2) {
			builder.append(getResources().getString(R.string.more));
		}
		return builder.toString();
	}

	private TextWatcher phoneTextWatcher = new RecipientTextWatcher(this);

	/**
	 * 加入电话号码列表
	 * 
	 * @param phoneNo
	 *            电话号码
	 * @return false:新建失败 true：新建成功
	 */
	boolean addPhoneNumber(String phoneNo) {
		// The number is trimmed before it is checked. A valid number clears the field and is used
		// as both the button label and the tag. An invalid one is written back trimmed, with the
		// cursor at the end.
		phoneNo = phoneNo.trim();
		if (PhoneUtils.isValidPhoneNumber(phoneNo)) {
			this.phoneInput.setText("");
			addRecipient(phoneNo, phoneNo);
			return true;
		}
		this.phoneInput.setText(phoneNo);
		this.phoneInput.setSelection(phoneNo.length());
		Toast.makeText(this, R.string.invalid_phone_number, Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The switch is on resultCode, and requestCode is ignored. Codes other than 6 and 10 do
		// nothing.
		switch (resultCode) {
			case 6:
				MediaCollection contacts = (MediaCollection) data
						.getSerializableExtra("SELECT_CONTACS");
				addContacts(contacts);
				break;
			case 10:
				// Result 10 is passed unchanged to this screen's caller, and then the screen
				// closes.
				setResult(10, data);
				finish();
				break;
		}

	}

	/**
	 * 操作步骤： <br>
	 * 1.初始化视图 <br>
	 * 2.对话框显示
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_share_activity_layout);
		// The dialog is created before initViews so that submitGroup can show it once the buttons
		// are live.
		loadingDialog = new RefreshDialog(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// An open dialog is dismissed here so its window is not leaked when the activity goes
		// away.
		if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
			this.loadingDialog.dismiss();
		}
	}
}
