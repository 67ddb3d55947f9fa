/*
 * Removes a tapped recipient button from the contacts container and drops the recipient stored as
 * that button's tag from the activity's recipient list. The clicked view is cast to Button, so it
 * must be one.
 */
package com.ixraren.libra.ui;

import android.view.View;
import android.widget.Button;

class RemoveRecipientClickListener implements View.OnClickListener {
	final OnlineShareActivity activity;

    RemoveRecipientClickListener(OnlineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contactsContainer.removeView(v);
        activity.recipients.remove(((Button) v).getTag());
    }
}
