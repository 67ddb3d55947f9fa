package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the outside pull-to-refresh library's base view: a header line above the wrapped
 * view. Pulling down at the top (or up at the bottom, when the mode allows it) farther than the
 * header's threshold and letting go shows the refreshing state and calls the listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

    /** Runs when the user has pulled the list far enough and let go. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final float threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private CharSequence lastUpdatedLabel = "";
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = 60 * context.getResources().getDisplayMetrics().density;
        header = new TextView(context);
        header.setVisibility(GONE);
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        header.setText(label);
    }

    /** Shows the refreshing state; the listener is not called. */
    public final void setRefreshing(boolean refreshing) {
        header.setText(refreshing ? "\u2026 " + lastUpdatedLabel : lastUpdatedLabel);
        header.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public final void onRefreshComplete() {
        setRefreshing(false);
    }

    /** True when the pull came from the start (top) of the list, false from its end. */
    public final boolean isHeaderShown() {
        return currentMode == Mode.PULL_FROM_START;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    /** Notes where the touch started and whether it has become a pull. */
    private boolean track(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > 0 && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                currentMode = Mode.PULL_FROM_START;
                pulling = true;
            } else if (dy < 0 && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                currentMode = Mode.PULL_FROM_END;
                pulling = true;
            }
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        if (event.getAction() == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            if (Math.abs(event.getY() - downY) >= threshold) {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh(this);
                }
            }
        }
        return pulling || event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
