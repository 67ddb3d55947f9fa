/*
 * Posts a runnable for a view: on API 16 and later through the animation-timed compat call,
 * otherwise with a fixed 16 ms delay.
 */
package app.ui.compat;

import android.os.Build;
import android.view.View;

public class ViewPoster {

    public static void postRunnable(View v, Runnable r) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Api16Compat.postOnAnimation(v, r);
        } else {
            v.postDelayed(r, 16);
        }
    }

}
