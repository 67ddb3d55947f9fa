/*
 * Sets the cache's storageMounted flag to true on a media-mounted broadcast and to false on
 * media-unmounted; any other action leaves it unchanged.
 */
package com.ixraren.libra.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the disk cache's mounted flag in step with the external storage.
 */
class MountStateReceiver extends BroadcastReceiver {
    final BitmapDiskCache cache;

    MountStateReceiver(BitmapDiskCache cache) {
        this.cache = cache;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a null action does not throw.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            cache.storageMounted = true;
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
            cache.storageMounted = false;
        }
    }
}
