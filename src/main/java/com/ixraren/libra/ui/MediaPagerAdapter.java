package com.ixraren.libra.ui;

import android.support.v4.app.Fragment;

import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.widget.MediaPageFragment;

import java.lang.ref.WeakReference;

/**
 * Builds one preview page per media item.
 */
class MediaPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    final MediaPreviewActivity activity;

    public MediaPagerAdapter(MediaPreviewActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is the pager's "no longer present" value, so every page is rebuilt after a data
        // change.
        return -2;
    }

    @Override
    public Fragment getItem(int arg0) {
        // Screen sizes are cast to int and lose any fraction.
        MediaPageFragment f = MediaPageFragment.newInstance(activity.mediaList.get(arg0),
                (int) activity.screenWidth, (int) activity.screenHeight);
        f.setPreviewListener(activity);
        // A weak reference lets listeners reach the live page without keeping it in memory.
        activity.pageMap.put(activity.mediaList.get(arg0), new WeakReference<MediaPageFragment>(f));
        return f;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return activity.mediaList == null ? 0 : activity.mediaList.size();
    }

    void refresh() {
        notifyDataSetChanged();
    }
    
}
