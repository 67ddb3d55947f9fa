package com.ixraren.libra.widget;

import android.widget.ListAdapter;

/**
 * Adapter for PinnedSectionListView.
 */
public interface PinnedSectionAdapter extends ListAdapter {

    /**
     * @return true if the item is pinned, false otherwise
     */
    boolean isItemPinned(int position);
}
