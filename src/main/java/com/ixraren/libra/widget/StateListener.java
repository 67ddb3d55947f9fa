/*
 * Callback receiving one boolean value whenever a state changes.
 */
package com.ixraren.libra.widget;

public interface StateListener {

    public void onStateChanged(boolean state);
}
