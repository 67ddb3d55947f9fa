/*
 * Callback that receives a new width and height.
 */
package com.ixraren.libra.widget;

public interface SizeChangedListener {

    public void onSizeChanged(int w, int h);
}
