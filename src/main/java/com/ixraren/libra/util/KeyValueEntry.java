/*
 * A Map.Entry holding a String key and a String value, with typed accessors beside the Object ones
 * that Map.Entry requires.
 */
package com.ixraren.libra.util;

import java.util.Map;

public class KeyValueEntry implements Map.Entry {
    
    private String key;
    private String value;
    
    public KeyValueEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key() {
        return key;
    }

    /**
     * Returns the new value, unlike setValue, which returns the old one.
     */
    public String replaceValue(String newValue) {
        value = newValue;
        return newValue;
    }

    public String value() {
        return value;
    }

    @Override
    public Object getKey() {
        return key();
    }

    @Override
    public Object getValue() {
        return value();
    }

    @Override
    public Object setValue(Object newValue) {
        // As Map.Entry asks, the value that was replaced is given back.
        String oldValue = value;
        // A non-String argument throws ClassCastException before the value changes.
        replaceValue((String) newValue);
        return oldValue;
    }

}
