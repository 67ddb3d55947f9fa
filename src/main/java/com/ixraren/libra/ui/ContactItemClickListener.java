/*
 * Lets a tap anywhere on a contact row toggle that contact. The row's checkbox is flipped, and the
 * adapter records the new state in the activity's selection and updates the confirm label.
 */
package com.ixraren.libra.ui;

import android.view.View;
import android.widget.CheckBox;

import com.ixraren.libra.bean.Contact;

class ContactItemClickListener implements View.OnClickListener {

    final ContactsAdapter adapter;
    final Contact contact;
    final CheckBox checkBox;

    ContactItemClickListener(ContactsAdapter adapter, CheckBox checkBox, Contact contact) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        boolean checked = checkBox.isChecked();
        checkBox.setChecked(! checked);
        adapter.setContactChecked(! checked, contact);
    }

}
