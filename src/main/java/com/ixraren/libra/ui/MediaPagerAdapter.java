/*
 * Supplies one MediaPageFragment for each entry of the preview activity's mediaList. Each created
 * fragment is recorded in the activity's pageMap, keyed by its MediaItem, so the page-change
 * listeners can find the fragment for a position.
 */
package com.ixraren.libra.ui;

import android.support.v4.app.Fragment;

import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.widget.MediaPageFragment;

import java.lang.ref.WeakReference;

class MediaPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    final MediaPreviewActivity activity;

    public MediaPagerAdapter(MediaPreviewActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as no longer present, so each is rebuilt after a data change.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        MediaPageFragment f = MediaPageFragment.newInstance(activity.mediaList.get(position),
                (int) activity.screenWidth, (int) activity.screenHeight);
        f.setPreviewListener(activity);
        // A weak reference lets the pager destroy the fragment without this map keeping it alive.
        // A later getItem for the same item replaces the entry.
        activity.pageMap.put(activity.mediaList.get(position), new WeakReference<MediaPageFragment>(f));
        return f;
    }

    @Override
    public int getCount() {
        return activity.mediaList == null ? 0 : activity.mediaList.size();
    }

    /**
     * Because getItemPosition reports every page as gone, this call makes the pager rebuild all
     * pages from the current mediaList.
     */
    void refresh() {
        notifyDataSetChanged();
    }
    
}
