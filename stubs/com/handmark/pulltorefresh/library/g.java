package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the outside pull-to-refresh library's refreshing view, as the refresh listener sees
 * it: m() is true when the pull came from the start (top) of the list, false from its end.
 */
public interface g {
    boolean m();
}
