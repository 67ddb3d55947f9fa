package com.ixraren.libra.widget;

import android.widget.ListAdapter;

/**
 * Adapter for PinnedSectionListView.
 */
public interface PinnedSectionAdapter extends ListAdapter {

    /**
     * @return true if items of this view type are pinned, false otherwise
     */
    boolean isItemPinned(int viewType);
}
