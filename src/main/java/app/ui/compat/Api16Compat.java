/*
 * Runs a task on the view's next animation frame.
 */
package app.ui.compat;

import android.view.View;

class Api16Compat {
    static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
