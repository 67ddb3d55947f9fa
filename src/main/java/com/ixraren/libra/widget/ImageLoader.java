package com.ixraren.libra.widget;

import android.graphics.Bitmap;

import java.net.URL;

/**
 * Download step used by RemoteImageView. loadBitmap runs on the background thread, and a null
 * result means nothing is cached.
 */
public interface ImageLoader {

    /**
     * Load the bitmap through the image url.
     * 
     * @param url The image URL.
     * @return The bitmap of image.
     */
    public Bitmap loadBitmap(URL url);

    /** Called before downloading image. */
    public void startLoading();

    /** Called after downloading image. */
    public void stopLoading();

}
