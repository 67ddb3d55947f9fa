/*
 * Drives the app's start path under Robolectric. On a first run the splash shows a paged guide
 * that is swiped and then entered through its enter button. On a later run the splash moves on by
 * itself once the main looper is idled. Both tests end on MainActivity, reached through next. The
 * first test also checks which activities the tabs tagged 0 and 2 host, and how the share tab's
 * label looks when that tab is selected.
 */
package com.ixraren.libra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixraren.libra.ui.LocalActivity;
import com.ixraren.libra.ui.MainActivity;
import com.ixraren.libra.ui.ShareActivity;
import com.ixraren.libra.ui.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {
    @Test
    public void firstRunShowsTheGuideAndEnterOpensTheTabs() throws Exception {
        // setup() runs create, start and resume. visible() attaches the activity to a window so
        // the pager gets a width for the scroll check below.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        View page = splash.findViewById(R.id.page);
        // A swipe to the left brings the second page, whose dot lights up.
        long t = 0;
        // All four events share down time t and a fixed y of 300. x falls from 400 to 50, a
        // 350-pixel drag to the left, with event times 10 ms apart.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 300, 0));
        ImageView secondDot = (ImageView) ((ViewGroup) splash.findViewById(R.id.pagehint)).getChildAt(1);
        // Each poll advances the main looper 100 ms so the page can settle. It checks the resource
        // id the second dot's drawable was created from.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(secondDot.getDrawable()).getCreatedFromResId() == R.drawable.bg_dot_light;
        });
        // After exactly one page, the scroll offset equals one page width.
        assertEquals(page.getWidth(), page.getScrollX());

        splash.findViewById(R.id.enter).performClick();
        MainActivity main = next(splash, MainActivity.class);
        TabHost tabs = main.getTabHost();
        // Tab tags are strings. Each tab's activity is read from the intent its spec was built
        // with.
        assertEquals(LocalActivity.class.getName(),
                shadowOf(shadowOf(tabs).getSpecByTag("0")).getContentAsIntent().getComponent().getClassName());
        assertEquals(ShareActivity.class.getName(),
                shadowOf(shadowOf(tabs).getSpecByTag("2")).getContentAsIntent().getComponent().getClassName());
        TextView shareText = (TextView) shadowOf(shadowOf(tabs).getSpecByTag("2")).getIndicatorAsView().findViewById(R.id.tvTabText);
        assertEquals(main.getString(R.string.share), shareText.getText().toString());
        // Selecting tag 2 must switch the label to the focus text color.
        tabs.setCurrentTabByTag("2");
        assertEquals(main.getResources().getColor(R.color.tab_focus_text_color), shareText.getCurrentTextColor());
        assertNotNull(main.findViewById(R.id.shoot));
    }

    @Test
    public void laterRunsShowTheSplashThenTheTabs() throws Exception {
        // Clearing the first-run flag before the splash is built makes it skip the guide, so no
        // enter button exists.
        SettingsPrefs.getInstance().setFirstRun(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(null, splash.findViewById(R.id.enter));
        // Idling 1500 ms of main-looper time lets the splash's timed move to MainActivity run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        next(splash, MainActivity.class);
    }
}
