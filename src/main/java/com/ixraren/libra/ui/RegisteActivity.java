/*
 * Registration screen that sends the phone number, password and check code to the server and can
 * ask the server to send a check code. Both requests go through HttpUtil, with response handlers
 * that receive this activity. initViews connects the three buttons to listeners that also receive
 * this activity.
 */
package com.ixraren.libra.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.ixraren.libra.R;
import com.ixraren.libra.api.ConnectorApi;
import com.ixraren.libra.util.HttpUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisteActivity extends BaseActivity
{
	/** 取消 */
	private Button cancelButton;
	/** 获取验证码 */
	private Button checkCodeButton;
	/** 注册 */
	private Button registerButton;
	/** 电话号码 */
	EditText phoneInput;
	/** 密码 */
	EditText passwordInput;
	/** 验证码 */
	EditText checkCodeInput;

	/**
	 * 提交注册请求
	 */
	final void register(String phoneNum, String pwd, String checkNum)
	{
		// registerPhoneUrl takes the check code before the password, so its argument order differs
		// from the order of this method's parameters.
		HttpUtil.requestText(ConnectorApi.registerPhoneUrl(phoneNum, checkNum, pwd),
				new RegisterResponseHandler(this));
	}

	/**
	 * 电话号码验证
	 */
	final boolean isValidPhone(String phoneNum)
	{
		// The whole string must match: eleven characters, beginning with 1 and ending with nine
		// digits. The pattern is compiled again on every call.
		Matcher matcher = Pattern.compile("^[1][3,4,5,8][0-9]{9}$").matcher(phoneNum);
		return matcher.matches();
	}

	/**
	 * 初始化页面
	 */
	private void initViews()
	{
		this.cancelButton = (Button) findViewById(R.id.cancel);
		this.cancelButton.setOnClickListener(new FinishClickListener(this));

		this.checkCodeButton = ((Button) findViewById(R.id.get_checkcode));
		this.checkCodeButton.setOnClickListener(new PhoneNumClickListener(this));
		this.registerButton = (Button) findViewById(R.id.registe);
		this.registerButton.setOnClickListener(new RegisterSubmitListener(this));
		this.phoneInput = ((EditText) findViewById(R.id.phonenum));
		this.passwordInput = ((EditText) findViewById(R.id.pwd));
		this.checkCodeInput = ((EditText) findViewById(R.id.checkcode));
	}

	/**
	 * 发送获取验证码的请求
	 */
	final void requestCheckCode(String phoneNum)
	{
		String url = ConnectorApi.sendPhoneCodeUrl(phoneNum);
		// When no URL is produced, nothing is sent and the user gets no feedback.
		if (url != null)
			HttpUtil.requestText(url, new RetrieveResponseHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews, because findViewById searches the content view.
		setContentView(R.layout.registe_activity_layout);
		initViews();
	}
}
