/*
 * Base activity that every screen can extend to get the application instance and an exit dialog.
 * Each pause or resume also reports the page end or start to analytics. The application instance
 * is fetched in the constructor, so it is ready before onCreate runs.
 */
package com.ixraren.libra.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.ixraren.libra.R;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.util.AnalyticsAgent;

public abstract class BaseActivity extends Activity {
	protected UApplication app;

	public BaseActivity() {
		app = UApplication.getInstance();
	}

	/**
	 * The yes button exits through the app-level listener, and cancel only dismisses the dialog.
	 */
	protected void showExitDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.exit_program)
				.setPositiveButton(R.string.yes, new ExitAppDialogListener(this))
				.setNegativeButton(R.string.cancel,
						new DismissDialogListener(this)).create();
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Page end is recorded before super.onPause, while the activity is still in its resumed
		// state.
		com.c.a.a_2.a(this);
		AnalyticsAgent.recordPageEnd(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These hooks run after super.onResume, so the page start is counted only once the
		// activity is fully resumed.
		com.c.a.a_2.b(this);
		AnalyticsAgent.recordPageStart(this, this.getClass().getName());
	}

}
