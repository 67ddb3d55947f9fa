/*
 * AsyncTask that fetches a thumbnail for a path off the main thread. It tries
 * BitmapCache.peekCachedBitmap first and otherwise calls loadThumbnail with the given resolver and
 * size. On the main thread it rotates the bitmap by the rotation read from the same path and sets
 * the rotated result on the view.
 */
package com.ixraren.libra.tasks;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ixraren.libra.util.BitmapCache;
import com.ixraren.libra.util.BitmapRotator;

public class ThumbnailLoadTask extends AsyncTask<String, Void, Void> {

    private ImageView view;
    private Bitmap bitmap;
    private String path;
    private int size;
    private ContentResolver resolver;

    public ThumbnailLoadTask(ContentResolver resolver, ImageView view, int size) {
        this.view = view;
        this.resolver = resolver;
        this.size = size;
    }

    @Override
    protected Void doInBackground(String... values) {
        // The path is kept in a field so that onPostExecute can read the rotation for the same
        // file.
        path = values[0];
        bitmap = BitmapCache.getInstance().peekCachedBitmap(values[0]);
        if (bitmap == null) {
            bitmap = BitmapCache.getInstance().loadThumbnail(resolver, size, values[0]);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The rotation is looked up here on the main thread, after the background step. The result
        // of rotateBitmap, not the fetched bitmap, goes to the view.
        Bitmap orientated = BitmapRotator.rotateBitmap(BitmapRotator.readRotation(path), bitmap);
        try {
            view.setImageBitmap(orientated);
        } catch (Exception e) {
        }
    }
}
