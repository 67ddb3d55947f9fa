/*
 * Starts ContactsActivity for a result with request code 5, so its outcome comes back to the
 * online share activity tagged with that code.
 */
package com.ixraren.libra.ui;

import android.content.Intent;
import android.view.View;

class OpenContactsClickListener implements View.OnClickListener {
	final OnlineShareActivity activity;

    OpenContactsClickListener(OnlineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ContactsActivity.class);
        activity.startActivityForResult(intent, 5);
    }
}
