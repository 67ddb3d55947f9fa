/*
 * Shows an image given by URL: a bitmap the memory cache already holds is shown at once and the
 * view counts as loaded, and any other URL is handed to an ImageLoadTask built with this view.
 * Repeated requests for the same URL that has not loaded yet are counted and stop after a cap. All
 * touch input and the long-click listener go through the ViewAttacher, so zooming, double taps and
 * photo taps are handled there and not by ImageView.
 */
package com.ixraren.libra.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ImageView;

import app.ui.compat.OnPhotoTapListener;
import app.ui.compat.ViewAttacher;

import com.ixraren.libra.R;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.util.BitmapDiskCache;
import com.ixraren.libra.util.NonNullWeakMap;

/**
 * An image view that shows a remote image: from the app's memory cache, else downloaded by an
 * ImageLoadTask into the memory and disk caches. It can be zoomed and tapped through its
 * ViewAttacher.
 */
public class RemoteImageView extends ImageView {
    /** How often a URL found in neither cache is asked for again. */
    private static final int MAX_RETRIES = 3;

    ImageLoader downloadHook = new RemoteImageDecoder(this);
    NonNullWeakMap memoryCache = UApplication.getInstance().getMemoryCache();
    BitmapDiskCache diskCache = UApplication.getInstance().getDiskCache();
    boolean showLoadingProgress;
    Dialog loadingDialog;
    /**
     * The URL last asked for through setImageUrl, whether or not its bitmap has arrived.
     */
    String imageUrl;
    /**
     * Set here only on a memory-cache hit, to the URL whose bitmap is then on screen.
     */
    String loadedUrl;
    AbsListView listView;
    int pendingCount;
    /**
     * Counts repeated requests for one URL that is still not loaded; any other URL, or a loaded
     * one, resets it.
     */
    int retryCount;
    boolean loaded;
    int width;
    /**
     * Built with this view as the view is constructed, so zoom and tap settings can be changed
     * before any image is set.
     */
    private final ViewAttacher attacher = new ViewAttacher(this);

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int width, int height) {
        this.width = width;
    }

    public void setShowLoadingProgress(boolean show) {
        showLoadingProgress = show;
        // The dialog is created on the first true and kept afterwards, even when progress is later
        // turned off.
        if (show && loadingDialog == null) {
            loadingDialog = new RefreshDialog(getContext());
        }
    }

    public void setImageUrl(String url) {
        // Same URL and still not loaded: the first call loads, and calls two to four are retries
        // with retryCount 1 to 3. On the fifth call the count reaches 4, which is over
        // MAX_RETRIES, so the call does nothing.
        if (TextUtils.equals(url, imageUrl) && !loaded) {
            if (++retryCount > MAX_RETRIES) {
                return;
            }
        } else {
            retryCount = 0;
        }
        imageUrl = url;
        loaded = false;
        if (memoryCache.hasNonNullValue(url)) {
            setImageBitmapByRotation((Bitmap) memoryCache.get(url));
            loadedUrl = url;
            loaded = true;
        } else {
            new ImageLoadTask(this).execute(url);
        }
    }

    /**
     * Shows the bitmap as given; a memory-cache hit reaches the screen through this method.
     */
    void setImageBitmapByRotation(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    void showDefaultImage() {
        setImageResource(R.drawable.group_share_default);
    }

    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    public void setDoubleTappable(boolean doubleTappable) {
        attacher.setDoubleTappable(doubleTappable);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    /**
     * The listener goes to the attacher because onTouchEvent never passes touches to ImageView, so
     * the view's own long-press detection would never fire.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        attacher.setOnLongClickListener(listener);
    }

    /**
     * super.onTouchEvent is never called, so every event goes to the attacher, and its answer
     * decides whether the event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return attacher.onTouch(event);
    }
}
