/*
 * Keeps the add-recipient button's look in step with the phone input. After every edit, the
 * trimmed text is checked with PhoneUtils.isValidPhoneNumber. The button gets the active selector
 * background when the number is valid and the disabled background otherwise. Only the background
 * changes here; click handling is left alone.
 */
package com.ixraren.libra.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixraren.libra.R;
import com.ixraren.libra.util.PhoneUtils;

class RecipientTextWatcher implements TextWatcher {
	final OnlineShareActivity activity;

    RecipientTextWatcher(OnlineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString().trim();
        if (PhoneUtils.isValidPhoneNumber(value)) {
            activity.addRecipientButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selector_add_recp_button));
        } else{
            activity.addRecipientButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.add_recp_disable));
        }
    }
}
