package com.ixraren.libra.widget;

import android.database.DataSetObserver;

/**
 * Rebuilds the pinned header when adapter data changes or becomes invalid, since the old header
 * view may no longer match.
 */
class PinnedDataObserver extends DataSetObserver {

    final PinnedSectionListView pinnedListView;

    PinnedDataObserver(PinnedSectionListView pinnedSectionListView) {
        this.pinnedListView = pinnedSectionListView;
    }

    @Override
    public void onChanged() { // corresponding view of the adapter may change
        pinnedListView.refreshShadow();
    }

    @Override
    public void onInvalidated() { // view of the adapter is no longer valid
        pinnedListView.refreshShadow();
    }
}
