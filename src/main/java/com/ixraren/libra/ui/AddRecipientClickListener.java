/*
 * Handles taps on the add-recipient button. It passes the phone input's current text to the
 * activity's addPhoneNumber, and only when that reports the number was added does it switch the
 * button to its disabled background.
 */
package com.ixraren.libra.ui;

import android.view.View;

import com.ixraren.libra.R;

class AddRecipientClickListener implements View.OnClickListener {
	final OnlineShareActivity activity;

    AddRecipientClickListener(OnlineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean phoneAdded = activity.addPhoneNumber(activity.phoneInput.getText().toString());
        if (phoneAdded) {
            activity.addRecipientButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.add_recp_disable));
        }
    }
}
