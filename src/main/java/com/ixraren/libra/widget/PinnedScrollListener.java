/*
 * Scroll listener for a PinnedSectionListView. It first passes every event to the list's own
 * delegate listener. On each scroll it then decides which section header, if any, should be drawn
 * pinned at the top. It reads the adapter's view types and the list's child positions, and calls
 * back into pinSection or hideShadow.
 */
package com.ixraren.libra.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedScrollListener implements AbsListView.OnScrollListener {

    final PinnedSectionListView pinnedListView;

    PinnedScrollListener(PinnedSectionListView pinnedSectionListView) {
        this.pinnedListView = pinnedSectionListView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (pinnedListView.delegateOnScrollListener != null)
            pinnedListView.delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        ListAdapter adapter = pinnedListView.getAdapter();
        if (adapter == null || visibleItemCount == 0) return; // no adapter or no visible items

        boolean isFirstVisibleItemSection = PinnedSectionListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem));

        if (isFirstVisibleItemSection) {
            View sectionView = pinnedListView.getChildAt(0);
            // Example: with a top padding of 8, a header child whose top is 8 sits flush, so
            // nothing is pinned. A top of 3 means the header has begun scrolling off, so it gets
            // pinned.
            if (sectionView.getTop() == pinnedListView.getPaddingTop()) {// view sticks to the top, no need for pinned shadow
                pinnedListView.hideShadow();
            } else {// section doesn't stick to the top, make it as pinned
                pinnedListView.pinSection(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }

        } else {
            // For an item that is not a header, the list looks up a section position, and a
            // negative result means no section applies.
            int sectionPosition = pinnedListView.findSectionPosition(firstVisibleItem);
            if (sectionPosition > -1) {// we have section position
                pinnedListView.pinSection(sectionPosition, firstVisibleItem, visibleItemCount);
            } else {// there is no section for this item
                pinnedListView.hideShadow();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (pinnedListView.delegateOnScrollListener != null)
            pinnedListView.delegateOnScrollListener.onScrollStateChanged(view, scrollState);
    }

}
