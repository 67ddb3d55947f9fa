/*
 * Screen that shows the app's version name after a localized label, with the back button handled
 * by AboutCloseClickListener.
 */
package com.ixraren.libra.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ixraren.libra.R;

public class AboutActivity extends BaseActivity
{

	private void showVersion()
	{
		TextView versionText = (TextView) findViewById(R.id.tvVersion);

		PackageManager packageManager = getPackageManager();
		// If the package lookup fails, the exception is swallowed and tvVersion keeps the text it
		// has from the layout.
		try
		{
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionText.setText(getResources().getString(R.string.version) + " " + packageInfo.versionName);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_activity_layout);

		// Must follow setContentView, because showVersion looks up tvVersion in the inflated
		// layout.
		showVersion();

		findViewById(R.id.btnBack).setOnClickListener(new AboutCloseClickListener(this));

	}
}
