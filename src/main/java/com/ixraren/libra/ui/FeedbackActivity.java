/*
 * Feedback screen that collects the device model, OS release and app version when it is created,
 * and shows the platform and software versions. On send it builds a feedback URL from these values
 * plus the entered content, the current time in milliseconds and the contact. It shows a
 * RefreshDialog before the request and passes that dialog, with the activity, to
 * FeedbackResponseHandler.
 */
package com.ixraren.libra.ui;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.api.ConnectorApi;
import com.ixraren.libra.util.HttpUtil;
import com.ixraren.libra.widget.RefreshDialog;

public class FeedbackActivity extends BaseActivity
{

	private String deviceModel;
	private String systemVersion;
	private String appVersion;

	EditText contentInput;
	EditText contactInput;

	final void submitFeedback(String content, String contact)
	{
		String url = ConnectorApi.feedbackUrl(getResources().getString(R.string.app_name), deviceModel, systemVersion, appVersion, content, System.currentTimeMillis(),
				contact);

		final RefreshDialog progress = new RefreshDialog(this);
		progress.show();
		HttpUtil.requestText(url, new FeedbackResponseHandler(this, progress));
	}

	private void initViews()
	{
		deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
		systemVersion = Build.VERSION.RELEASE;
		PackageManager packageManager = getPackageManager();
		// If the lookup fails, appVersion stays null. buildPlatformInfo then appends the text
		// "null", and the feedback URL receives null for the version.
		try
		{
			appVersion = packageManager.getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
		}

		findViewById(R.id.btnBack).setOnClickListener(new FeedbackBackOnClickListener(this));
		findViewById(R.id.btnSend).setOnClickListener(new FeedbackSubmitOnClickListener(this));

		TextView platformText = (TextView) findViewById(R.id.tvPlatform);
		platformText.setText(buildPlatformInfo());

		contentInput = (EditText) findViewById(R.id.etFeedbackContent);
		contactInput = (EditText) findViewById(R.id.etFeedbackContact);
	}

	private String buildPlatformInfo()
	{
		// With release R and app version V, this yields the platform label, then R, then two
		// spaces, then the software label, then V.
		StringBuffer buffer = new StringBuffer().append(getResources().getString(R.string.platform_version)).append(systemVersion).append("  ")
				.append(getResources().getString(R.string.software_version)).append(appVersion);
		return new String(buffer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback_activity_layout);

		initViews();

	}
}
