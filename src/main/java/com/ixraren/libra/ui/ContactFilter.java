/*
 * Narrows the contact list for a search box. performFiltering builds a new collection of the
 * contacts whose display name contains the query, ignoring case, and publishResults swaps that
 * collection into the adapter and refreshes the list. The private contactList is set once at
 * construction and never reassigned, so each search runs against that base collection and not
 * against an already narrowed one.
 */
package com.ixraren.libra.ui;

import android.widget.Filter;

import com.ixraren.libra.bean.Contact;
import com.ixraren.libra.bean.MediaCollection;

import java.util.List;

class ContactFilter extends Filter {

    private MediaCollection contactList;

    final ContactsAdapter adapter;

    public ContactFilter(ContactsAdapter adapter, MediaCollection contactList) {
        this.adapter = adapter;
        this.contactList = contactList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty query hands back the whole base collection, for example once the user
        // clears the search box.
        if (constraint == null || constraint.length() == 0) {
            results.values = contactList;
            results.count = contactList.getCount();
        } else {
            MediaCollection contacts = new MediaCollection();
            for (Contact contact : (List<Contact>) contactList.getItems()) {
                if (contact.getDisplayName()
                        .toUpperCase()
                        .contains(constraint.toString().toUpperCase())) {
                    contacts.add(contact);
                }
            }
            results.values = contacts;
            results.count = contacts.getCount();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.contactList = (MediaCollection) results.values;
        adapter.notifyDataSetChanged();
    }

}
