/*
 * Bound to one row's checkbox and one contact. Each change of the checked state goes through the
 * adapter, which adds the contact to or removes it from the activity's selection and relabels the
 * confirm button.
 */
package com.ixraren.libra.ui;

import android.widget.CompoundButton;

import com.ixraren.libra.bean.Contact;

class ContactCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ContactsAdapter adapter;
    final Contact contact;

    ContactCheckChangeListener(ContactsAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.setContactChecked(isChecked, contact);
    }

}
