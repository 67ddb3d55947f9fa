/*
 * Downloads one remote image off the UI thread for a RemoteImageView and shows it when done.
 * onPreExecute shows the default image, starts the download hook and, if enabled, the loading
 * dialog. doInBackground fetches the bitmap and stores it in the view's memory and disk caches.
 * onPostExecute then reads it back from those caches and applies it only if the view still wants
 * the same URL. The imageUrl field carries the requested URL from the background half to the UI
 * half.
 */
package com.ixraren.libra.widget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<String, Void, String> {

    /**
     * The image url.
     */
    private String imageUrl;

    final RemoteImageView view;

    protected ImageLoadTask(RemoteImageView view) {
        this.view = view;
    }

    /**
     * Load the image by the image url.
     *
     * @param strings The image url.
     * @return The image url.
     */
    public String loadImage(String... strings) {
        // Only the first argument is used; an empty argument array throws before any download
        // starts.
        imageUrl = strings[0];
        try {
            URL url = new URL(imageUrl);
            Bitmap bitmap = view.downloadHook.loadBitmap(url);
            //save the image to cache.
            if (bitmap != null) {
                try {
                    view.memoryCache.put(imageUrl, bitmap);
                    view.diskCache.saveBitmap(imageUrl, bitmap);
                    Log.d("RemoteImageView", "Image cached " + imageUrl);
                } catch (NullPointerException e) {
                }
            }
        } catch (MalformedURLException e) {
        }
        // A malformed URL skips the download but still returns the URL, so showResult finds
        // nothing cached and falls through to its disk lookup or setImageUrl.
        return imageUrl;
    }

    public void showResult(String url) {
        super.onPostExecute(url);
        if (view.showLoadingProgress && view.loadingDialog != null && view.loadingDialog.isShowing()) {
            view.loadingDialog.dismiss();
        }
        // The view may have been given another URL while this task ran; the result is applied only
        // when it still matches, so an old download does not replace a newer image.
        if (imageUrl != null && imageUrl.equals(view.imageUrl)) {
            Bitmap bitmap = (Bitmap) view.memoryCache.get(url);
            // On a memory miss the disk cache is tried next; if that also misses, setImageUrl
            // requests the same URL again.
            if (bitmap == null) {
                Bitmap fileBitmap = view.diskCache.loadBitmap(url);
                if (fileBitmap != null) {
                    view.downloadHook.stopLoading();
                    view.memoryCache.put(url, fileBitmap);
                    view.setImageBitmapByRotation(fileBitmap);
                    view.loadedUrl = url;
                    view.loaded = true;
                } else {
                    view.setImageUrl(url);
                }
            } else if (view.listView == null
                    || (view.pendingCount >= view.listView.getFirstVisiblePosition() && view.pendingCount <= view.listView
                            .getLastVisiblePosition())) {
                view.downloadHook.stopLoading();
                view.setImageBitmapByRotation(bitmap);
                view.loadedUrl = url;
                view.retryCount = 0;
                view.loaded = true;
            }
        }
    }

    @Override
    public String doInBackground(String... urls) {
        return loadImage(urls);
    }

    @Override
    public void onPostExecute(String result) {
        showResult(result);
    }

    @Override
    public void onPreExecute() {
        view.showDefaultImage();
        view.downloadHook.startLoading();
        if (view.showLoadingProgress) {
            view.loadingDialog.show();
        }
        super.onPreExecute();
    }

}
