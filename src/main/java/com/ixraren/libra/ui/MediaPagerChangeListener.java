/*
 * Keeps the preview activity in step with the pager. Selecting a page updates the current
 * position, the counter and which video view holds the shared media player. A scroll state change
 * stops video playback when a drag starts and hides the bars.
 */
package com.ixraren.libra.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixraren.libra.widget.MediaPageFragment;
import com.ixraren.libra.widget.VideoPlayView;

import java.lang.ref.WeakReference;

class MediaPagerChangeListener implements ViewPager.OnPageChangeListener {

    final MediaPreviewActivity activity;

    MediaPagerChangeListener(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        // Relies on MediaPagerAdapter.getItem having put this item's fragment in pageMap, and on
        // the weak reference not yet being cleared.
        MediaPageFragment fragment = activity.pageMap.get(activity.mediaList.
                get(activity.position)).get();
        View view = fragment.getCurrentView();
        if (view instanceof VideoPlayView) {
            ((VideoPlayView)view).setPlayer(activity.mediaPlayer);
        }
        activity.updateCounter();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // activity.position still refers to the last selected page here, so when a drag starts it
        // is that page's video that is stopped.
        WeakReference<MediaPageFragment> reference = activity.pageMap.get(
                activity.mediaList.get(activity.position));
        View view = reference.get().getCurrentView();
        if (view instanceof VideoPlayView && state == ViewPager.SCROLL_STATE_DRAGGING) {
            ((VideoPlayView)view).stopPlayback();
        }
        // The bars are hidden on any scroll state change.
        activity.setBarsHidden(true);
    }
    
}
