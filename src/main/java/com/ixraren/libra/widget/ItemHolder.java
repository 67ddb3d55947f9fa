/*
 * Plain mutable record pairing an item id and list position with its view.
 */
package com.ixraren.libra.widget;

import android.view.View;

class ItemHolder {
    public long id;
    public int position;
    public View view;

}
