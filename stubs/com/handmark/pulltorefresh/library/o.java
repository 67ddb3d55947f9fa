package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the outside pull-to-refresh library's listener: a(view) runs when the user has
 * pulled the list far enough and let go.
 */
public interface o {
    void a(g refreshView);
}
