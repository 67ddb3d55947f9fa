/*
 * WeakHashMap that can report whether a key is present and maps to a non-null value.
 */
package com.ixraren.libra.util;

import java.util.WeakHashMap;

public class NonNullWeakMap extends WeakHashMap{
    
    public boolean hasNonNullValue(String key){
        return this.containsKey(key) && get(key) != null;
    }

}
