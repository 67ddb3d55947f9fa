/*
 * Keeps decoded thumbnails in memory through one shared instance, keyed by a URI or a file name.
 * loadThumbnail and loadBitmapFromFile decode through ThumbnailLoader and put each non-null result
 * in memoryCache. getCachedBitmap and peekCachedBitmap read that same cache back and return null
 * for a null key.
 */
package com.ixraren.libra.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.pplive.media.ThumbnailLoader;
import android.util.LruCache;

public class BitmapCache {
    private static BitmapCache     instance = new BitmapCache();
    private LruCache<String, Bitmap> memoryCache;
    private LruCache<String, Bitmap> smallCache;

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private BitmapCache() {
        // With the default sizeOf, LruCache counts entries, not bytes, so at most 100 bitmaps stay
        // cached whatever their pixel size; the least recently used are evicted first.
        this.memoryCache = new LruCache<String, Bitmap>(100);
        this.smallCache = new LruCache<String, Bitmap>(10);

    }

    public Bitmap loadThumbnail(ContentResolver cr, int id, String uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            // Each loader stores under the exact key it was given, so a URI and a file name for
            // the same image take separate entries.
            bitmap = ThumbnailLoader.getThumbnail(cr, id, uri, 1);
            if (bitmap != null)
                memoryCache.put(uri, bitmap);
        }
        return bitmap;
    }

    public Bitmap getCachedBitmap(String uri) {
        Bitmap bitmap = null;
        if (uri == null) return bitmap;
        bitmap = memoryCache.get(uri);

        return bitmap;
    }

    public Bitmap loadBitmapFromFile(String fileName) {
        Bitmap bitmap = null;
        if (fileName != null) {
            bitmap = ThumbnailLoader.createThumbnail(fileName, 1);
            if (bitmap != null) {
                memoryCache.put(fileName, bitmap);
            }
        }
        return bitmap;
    }

    public Bitmap peekCachedBitmap(String key) {
        if (key == null)
            return null;
        return memoryCache.get(key);
    }

}
