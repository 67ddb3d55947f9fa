/*
 * Keeps a copy of the current section's header view and draws it over the list after the children.
 * The header is rebuilt only when the section position changes, and pinnedOffset shifts it up as
 * the next header arrives. The scroll listener, data observer and refresh runnable created here
 * are each given this view. The adapter, or the one a HeaderViewListAdapter wraps, must be a
 * PinnedSectionAdapter.
 */
package com.ixraren.libra.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section header rows (the adapter's pinned view types) stay at the top while their
 * section scrolls under them, pushed up by the next header.
 */
public class PinnedSectionListView extends ListView {
    /**
     * Holds listeners set from outside, because the view's own scroll listener must stay
     * installed.
     */
    AbsListView.OnScrollListener delegateOnScrollListener;
    private final AbsListView.OnScrollListener scrollListener = new PinnedScrollListener(this);
    private final DataSetObserver dataObserver = new PinnedDataObserver(this);
    /** The copy of the header drawn over the list, or null. */
    private ItemHolder pinnedSection;
    private int pinnedOffset;
    private boolean shadowVisible = true;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(scrollListener);
    }

    /** Whether a line is drawn under the pinned header. */
    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    static boolean isPinnedViewType(ListAdapter adapter, int viewType) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // An adapter that is not a PinnedSectionAdapter makes this cast throw.
        return ((PinnedSectionAdapter) adapter).isItemPinned(viewType);
    }

    void hideShadow() {
        pinnedSection = null;
        invalidate();
    }

    void pinSection(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        if (pinnedSection == null || pinnedSection.position != sectionPosition) {
            // The old header view is handed to getView as convertView so it can be reused.
            View recycled = pinnedSection == null ? null : pinnedSection.view;
            View view = getAdapter().getView(sectionPosition, recycled, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // The copy is measured at the list's inner width and its natural height, then laid out
            // at the origin, because it is only drawn and never added as a child.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedSection = new ItemHolder();
            pinnedSection.view = view;
            pinnedSection.position = sectionPosition;
            pinnedSection.id = getAdapter().getItemId(sectionPosition);
        }
        // The next header pushes the pinned one up as it reaches it.
        pinnedOffset = 0;
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount; i++) {
            if (isPinnedViewType(getAdapter(), getAdapter().getItemViewType(i))) {
                // Child indexes count from the first visible row.
                View next = getChildAt(i - firstVisibleItem);
                int bottom = pinnedSection.view.getHeight() + getPaddingTop();
                if (next != null && next.getTop() < bottom) {
                    // With a 50 px header, no top padding and the next header's top at 30, the
                    // offset is -20, so the pinned header is drawn 20 px higher.
                    pinnedOffset = next.getTop() - bottom;
                }
                break;
            }
        }
        invalidate();
    }

    /** The nearest header at or before the position, or -1. */
    int findSectionPosition(int fromPosition) {
        ListAdapter adapter = getAdapter();
        // Starting at the last index keeps a position past the end in range.
        for (int position = Math.min(fromPosition, adapter.getCount() - 1); position >= 0; position--) {
            if (isPinnedViewType(adapter, adapter.getItemViewType(position))) {
                return position;
            }
        }
        return -1;
    }

    void refreshShadow() {
        hideShadow();
        ListAdapter adapter = getAdapter();
        // With no rows or no laid-out children, the header stays cleared.
        if (adapter != null && adapter.getCount() > 0 && getChildCount() > 0) {
            int first = getFirstVisiblePosition();
            int section = findSectionPosition(first);
            if (section > -1) {
                // The visible count is last minus first plus one, so rows 4 to 9 give 6.
                pinSection(section, first, getLastVisiblePosition() - first + 1);
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() != null) {
            // The observer moves with the adapter, so only the current adapter reports changes.
            getAdapter().unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // The old header belongs to the old adapter, so it is dropped before the switch.
        hideShadow();
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        if (listener == scrollListener) {
            super.setOnScrollListener(listener);
        } else {
            delegateOnScrollListener = listener;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Posted rather than called, so the refresh runs after this restore returns.
        post(new PinnedRefreshRunnable(this));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedSection != null) {
            canvas.save();
            // Drawn after the children so it covers them, inside the padding and shifted by
            // pinnedOffset.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedSection.view.draw(canvas);
            if (shadowVisible) {
                // The line lies along the header's bottom edge and uses a default Paint.
                canvas.drawLine(0, pinnedSection.view.getHeight(), pinnedSection.view.getWidth(),
                        pinnedSection.view.getHeight(), new android.graphics.Paint());
            }
            canvas.restore();
        }
    }
}
