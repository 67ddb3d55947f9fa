/*
 * Runnable that calls refreshShadow on the list, so the refresh can be posted and run later.
 */
package com.ixraren.libra.widget;

class PinnedRefreshRunnable implements Runnable {

    final PinnedSectionListView pinnedListView;

    PinnedRefreshRunnable(PinnedSectionListView pinnedSectionListView) {
        this.pinnedListView = pinnedSectionListView;
    }

    @Override
    public void run() {
        pinnedListView.refreshShadow();
    }
}
