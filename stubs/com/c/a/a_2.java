package com.c.a;

import android.content.Context;

/**
 * Stand-in for an outside usage-statistics SDK, which can't be had here: a(Context) marks a page
 * paused and b(Context) resumed. The app reads nothing back, so both do nothing.
 */
public class a_2 {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
