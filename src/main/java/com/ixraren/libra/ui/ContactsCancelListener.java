/*
 * Hides the soft keyboard through the activity's window, then finishes the activity; hiding comes
 * first, while the activity is still running.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.util.WindowUtils;

/**
 * Leaves the contact picker with no result.
 */
class ContactsCancelListener implements View.OnClickListener {
	final ContactsActivity activity;

	ContactsCancelListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WindowUtils.hideSoftInputByDefault(activity.getWindow());
		activity.finish();
	}
}
