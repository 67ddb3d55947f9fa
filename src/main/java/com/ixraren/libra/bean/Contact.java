package com.ixraren.libra.bean;

import java.io.Serializable;

/**
 * One address-book entry. The key is the phone number and the value the display name, so
 * MediaCollection.getValueByKey turns a member's number into a name.
 */
public class Contact implements Serializable {
    private final long id;
    private final String name;
    private final String number;

    public Contact(long id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public String getKey() {
        return number;
    }

    public String getValue() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public String getPhoneNumber() {
        return number;
    }

    /**
     * The contact id the entry was read under.
     */
    public long getId() {
        return id;
    }
}
