/*
 * Backs the contacts picker list. Each row shows a contact's name and phone number, with a
 * checkbox that reflects whether the contact is in the activity's selection. Row clicks and
 * checkbox changes both lead to setContactChecked, which updates that shared selection. Filtering
 * replaces contactList with the filter's result, so getCount and getContact read the subset
 * currently shown.
 */
package com.ixraren.libra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.bean.Contact;
import com.ixraren.libra.bean.MediaCollection;

class ContactsAdapter extends BaseAdapter implements Filterable {

    /**
     * Holds the contacts currently shown. It is package-visible because
     * ContactFilter.publishResults reassigns it after each search.
     */
    MediaCollection contactList;
    private LayoutInflater inflater;

    private ContactFilter filter;
    final ContactsActivity activity;

    ContactsAdapter(ContactsActivity activity, Context context, MediaCollection contactList) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.contactList = contactList;
    }

    /**
     * Adds the contact to the activity's selection or removes it, then rebuilds the confirm button
     * label so the label matches the new selection.
     */
    final void setContactChecked(boolean checked, Contact contact) {
        if(checked) {
            activity.selection.add(contact);
        } else {
            activity.selection.remove(contact);
        }
        activity.confirmButton.setText(activity.buildConfirmLabel());
    }

    public Contact getContact(int position) {
        return contactList.getItem(position);
    }

    @Override
    public int getCount() {
        return contactList.getCount();
    }

    @Override
    public Filter getFilter() {
        // The filter is created once, on first use, and the list held at that moment becomes the
        // base for every later search.
        if (filter == null) {
            filter = new ContactFilter(this, contactList);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id points to a different contact once the list is
        // filtered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_list_item, null);
        }

        Contact contact = getContact(position);

        CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);
        // Rows are recycled: the old row's listener is taken off before the checked state is set,
        // or it would fire for the contact the row showed before.
        cbSelect.setOnCheckedChangeListener(null);
        cbSelect.setChecked(activity.selection.contains(contact));

        convertView.setOnClickListener(new ContactItemClickListener(this, cbSelect, contact));
        cbSelect.setOnCheckedChangeListener(new ContactCheckChangeListener(this, contact));

        TextView tvDisplayName = (TextView) convertView
                .findViewById(R.id.tvDisplayName);
        tvDisplayName.setText(contact.getDisplayName());

        TextView tvPhoneNumber = (TextView) convertView
                .findViewById(R.id.tvPhoneNumber);
        tvPhoneNumber.setText(contact.getPhoneNumber());

        return convertView;
    }

}
