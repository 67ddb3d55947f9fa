package app.ui.compat;

import android.view.View;

/**
 * Told of a single tap inside a photo, with the tap's place as fractions of the view's width and
 * height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
