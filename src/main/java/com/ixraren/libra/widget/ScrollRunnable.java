/*
 * Animates a PageView scroll by stepping its Scroller, applying the x offset and reposting itself
 * every 16 ms. Once the scroller finishes, it reports the current page.
 */
package com.ixraren.libra.widget;

import android.widget.Scroller;

/**
 * do scroll
 */
class ScrollRunnable implements Runnable {

    final PageView pageView;

    ScrollRunnable(PageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void run() {
        Scroller currentScroller = pageView.scroller;
        if (!currentScroller.isFinished()) {
            currentScroller.computeScrollOffset();
            pageView.setOffsetX(currentScroller.getCurrX());
            pageView.handler.postDelayed(this, 16);// 60fps
        } else {
            pageView.onScrollFinished(pageView.currentPage);
        }
    }
}
