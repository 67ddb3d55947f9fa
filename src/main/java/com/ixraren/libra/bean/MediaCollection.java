/*
 * Holds an ordered list of Contact entries, skips duplicates on add, and finds values by key with
 * a linear scan.
 */
package com.ixraren.libra.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaCollection implements Serializable {

    private List items;

    public MediaCollection() {
        items = new ArrayList();
    }

    public int getCount() {
        return items.size();
    }

    public Contact getItem(int position) {
        return (Contact) items.get(position);
    }

    public String getValueByKey(String key) {
        // Returns the value of the first contact whose key matches, or null when none matches or
        // the list is empty.
        for (Contact contact : (List<Contact>) items) {
            if (contact.getKey().equals(key))
                return contact.getValue();
        }
        return null;
    }

    public void add(Contact contact) {
        // Duplicate detection here uses the list's own contains, which relies on Contact.equals
        // rather than on the contains method below.
        if (!items.contains(contact))
            items.add(contact);
    }

    public List getItems() {
        // The backing list itself is returned, so changes made through it bypass the duplicate
        // check in add.
        return items;
    }

    public void remove(Contact contact) {
        items.remove(contact);
    }

    /**
     * A match needs the same id, value and key.
     */
    public boolean contains(Contact contact) {
        for (Contact c : (List<Contact>) items) {
            if (c.getId() == contact.getId() &&
                    c.getValue().equals(contact.getValue()) &&
                    c.getKey().equals(contact.getKey()))
                return true;
        }
        return false;
    }
}
