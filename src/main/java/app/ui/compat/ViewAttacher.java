package app.ui.compat;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Zooms and pans an ImageView by the view's own scale and translation: pinch to zoom, drag to pan
 * while zoomed, double tap to switch between the whole photo and twice its size. A single tap goes
 * to the photo-tap listener, a long press to the long-click listener.
 */
public class ViewAttacher extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    final WeakReference<ImageView> viewReference;
    View.OnLongClickListener longClickListener;
    private final GestureDetector tapDetector;
    private final GestureDetector longPressDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    private boolean zoomable = true;
    private boolean doubleTappable = true;
    private float lastRawX;
    private float lastRawY;

    public ViewAttacher(ImageView view) {
        viewReference = new WeakReference<ImageView>(view);
        tapDetector = new GestureDetector(view.getContext(), this);
        longPressDetector = new GestureDetector(view.getContext(), new LongPressListener(this));
        scaleDetector = new ScaleGestureDetector(view.getContext(), this);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            zoomTo(1f);
        }
    }

    public void setDoubleTappable(boolean doubleTappable) {
        this.doubleTappable = doubleTappable;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /** Returns true when the event was used; a view neither zoomed nor tapped lets it pass. */
    public boolean onTouch(MotionEvent event) {
        ImageView view = viewReference.get();
        if (view == null || !zoomable && photoTapListener == null) {
            return false;
        }
        tapDetector.onTouchEvent(event);
        longPressDetector.onTouchEvent(event);
        if (zoomable) {
            // The finger gap is measured in the parent's coordinates, which the zoom doesn't shrink.
            MotionEvent parentEvent = MotionEvent.obtain(event);
            parentEvent.transform(view.getMatrix());
            scaleDetector.onTouchEvent(parentEvent);
            parentEvent.recycle();
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && view.getScaleX() > 1f
                    && !scaleDetector.isInProgress()) {
                panBy(view, event.getRawX() - lastRawX, event.getRawY() - lastRawY);
            }
        }
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        ImageView view = viewReference.get();
        if (photoTapListener != null && view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            photoTapListener.onPhotoTap(view, event.getX() / view.getWidth(), event.getY() / view.getHeight());
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        ImageView view = viewReference.get();
        if (zoomable && doubleTappable && view != null) {
            animateZoom(view, view.getScaleX() > 1f ? 1f : DOUBLE_TAP_SCALE);
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        ImageView view = viewReference.get();
        if (view != null) {
            zoomTo(Math.max(1f, Math.min(MAX_SCALE, view.getScaleX() * detector.getScaleFactor())));
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return zoomable;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** Moves the zoomed view, keeping its edges outside the visible box. */
    private void panBy(View view, float dx, float dy) {
        float maxX = view.getWidth() * (view.getScaleX() - 1f) / 2f;
        float maxY = view.getHeight() * (view.getScaleY() - 1f) / 2f;
        view.setTranslationX(Math.max(-maxX, Math.min(maxX, view.getTranslationX() + dx)));
        view.setTranslationY(Math.max(-maxY, Math.min(maxY, view.getTranslationY() + dy)));
    }

    private void zoomTo(float scale) {
        ImageView view = viewReference.get();
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            panBy(view, 0, 0);
        }
    }

    /** Steps the scale a quarter of the way to the target each frame. */
    private void animateZoom(final ImageView view, final float target) {
        ViewPoster.postRunnable(view, new Runnable() {
            @Override
            public void run() {
                float scale = view.getScaleX() + (target - view.getScaleX()) / 4f;
                if (Math.abs(target - scale) < 0.01f) {
                    zoomTo(target);
                } else {
                    zoomTo(scale);
                    ViewPoster.postRunnable(view, this);
                }
            }
        });
    }
}
