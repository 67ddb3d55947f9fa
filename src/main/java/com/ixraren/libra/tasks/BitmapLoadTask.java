/*
 * AsyncTask that decodes an image file on a background thread, scaled to the width and height
 * given at construction. It then sets the bitmap on a RemoteImageView on the main thread. Only the
 * first execute argument is used, as the file path.
 */
package com.ixraren.libra.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixraren.libra.util.BitmapRotator;
import com.ixraren.libra.widget.RemoteImageView;

public class BitmapLoadTask extends AsyncTask<String, Void, Void> {

    private RemoteImageView view;
    private Bitmap bitmap;
    private String path;
    private int height, width;

    public BitmapLoadTask(RemoteImageView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    protected Void doInBackground(String... values) {
        path = values[0];
        // An AsyncTask instance can execute only once, so bitmap is still null on that single run
        // and the file is always loaded.
        if (bitmap == null) {
            bitmap = BitmapRotator.loadScaledBitmap(path, width, height);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            // Any exception from the view is ignored, which leaves the view unchanged.
            view.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }
}
