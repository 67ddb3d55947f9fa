/*
 * Sets a window's soft-keyboard state only when the window's current mode is one of the given
 * state values.
 */
package com.ixraren.libra.util;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
    
    public static void hideSoftInputByDefault(Window window) {
        WindowManager.LayoutParams wa = window.getAttributes();
        // The whole softInputMode is compared, adjust bits included, so a mode that has any adjust
        // flag set is left unchanged.
        if (wa.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }
    
    public static void adjustResizeSoftInput(Window window) {
        WindowManager.LayoutParams wa = window.getAttributes();
        // Only the state is set, to visible, and only from hidden or unspecified; no adjust flag
        // is added.
        if (wa.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                || wa.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

}
