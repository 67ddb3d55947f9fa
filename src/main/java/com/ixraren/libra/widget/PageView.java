/*
 * A horizontal pager: onLayout places child i at i times the view width, and touch input scrolls
 * the group itself with scrollTo. A drag keeps the offset between the first and the last page. On
 * release, a Scroller runs toward the nearest page through a posted ScrollRunnable.
 * onScrollFinished reports a page to the listener only when it differs from the last one reported.
 */
package com.ixraren.libra.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children out side by side, one screen wide each. A drag moves the pages with the
 * finger; on release they snap to the nearest page, and a page change is reported to the listener.
 */
public class PageView extends ViewGroup {
    Scroller scroller;
    Handler handler = new Handler();
    int currentPage;
    private int previousPage;
    private float downX;
    private int downOffset;
    private PageViewListener listener;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setOnPageChangeListener(PageViewListener listener) {
        this.listener = listener;
    }

    void setOffsetX(int x) {
        scrollTo(x, 0);
    }

    void onScrollFinished(int page) {
        // A snap back to the same page reports nothing.
        if (listener != null && page != previousPage) {
            listener.onPageSelected(page);
            listener.onPageScrolled(this, previousPage, page);
        }
        previousPage = page;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is forced to exactly the pager's own size.
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
        }
    }

    /** Takes the touch from the pages once it moves sideways farther than a tap. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The down is fed to onTouchEvent here so that downX and downOffset are set even when
            // a child ends up handling the tap; returning false leaves the down to the child.
            onTouchEvent(event);
            return false;
        }
        return event.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Stops any snap still running, so the drag starts from where the pages are now.
            scroller.forceFinished(true);
            downX = event.getX();
            downOffset = getScrollX();
            break;
        case MotionEvent.ACTION_MOVE:
            int maxOffset = Math.max(0, (getChildCount() - 1) * width);
            // Dragging left grows the offset: a down at x 500 and a finger now at 300 add 200.
            setOffsetX(Math.max(0, Math.min(maxOffset, downOffset + (int) (downX - event.getX()))));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A zero width would divide by zero when the page is chosen.
            if (width > 0) {
                // This rounds to the nearest page: with width 1000, offset 1400 gives
                // (1400+500)/1000 = 1 and offset 1600 gives 2, capped at the last child.
                currentPage = Math.min(getChildCount() - 1, (getScrollX() + width / 2) / width);
                scroller.startScroll(getScrollX(), 0, currentPage * width - getScrollX(), 0);
                handler.post(new ScrollRunnable(this));
            }
            break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onPageAttached(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listener != null) {
            listener.onPageDetached(this);
        }
        super.onDetachedFromWindow();
    }
}
