/*
 * Forwards long presses from a gesture detector to the host's long-click listener, passing the
 * host's referenced view; without a listener nothing happens.
 */
package app.ui.compat;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LongPressListener extends GestureDetector.SimpleOnGestureListener {

    final ViewAttacher host;

    LongPressListener(ViewAttacher layout) {
        host = layout;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (this.host.longClickListener != null) {
            this.host.longClickListener.onLongClick(this.host.viewReference.get());
        }

    }

}
