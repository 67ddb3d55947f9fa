/*
 * Click handler that returns the contact selection to the caller: it packs activity.selection into
 * the result intent with result code 6, hides the keyboard, then finishes.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixraren.libra.util.WindowUtils;

class ConfirmSelectionListener implements View.OnClickListener {
	final ContactsActivity activity;
	ConfirmSelectionListener(ContactsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent selectIntent = new Intent();
		Bundle selectBundle = new Bundle();
		// The selection is stored with putSerializable, so activity.selection's type must be
		// Serializable.
		selectBundle.putSerializable("SELECT_CONTACS", activity.selection);
		selectIntent.putExtras(selectBundle);
		activity.setResult(6, selectIntent);
		WindowUtils.hideSoftInputByDefault(activity.getWindow());
		activity.finish();
	}
}
