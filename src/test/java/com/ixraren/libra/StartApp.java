/*
 * Finds the app's launcher activity through the package manager, starts it visible, and prints its
 * screen. Each id in the click property is looked up as a resource name, clicked, and followed by
 * one run of the main looper. If the click started an activity with an explicit component, that
 * activity becomes the screen. The printing walks the view tree depth first and prints each
 * visible TextView that has text. A tab screen also prints its tab labels, and then its current
 * tab's activity, which later clicks act on.
 */
package com.ixraren.libra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would, with the replacement server running, and prints what the
 * screen shows. -Dclick=id[,id...] clicks those views in turn, printing the screen after each.
 * Run by README's start command; left out of the test run.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent is limited to the app's own package, so only its launcher activity can match.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // The component is named on the intent, so the activity sees an explicit launch intent as
        // a launcher would give it.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().visible().get();
        screen = print(screen);
        // With no property set, split gives one empty string, which is skipped; empty entries such
        // as the middle of "a,,b" are skipped too.
        for (String id : System.getProperty("click", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            System.out.println("> click " + id);
            screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
            // The condition is always true, so this runs the main looper once to let the click's
            // posted work finish, and then returns.
            waitFor(() -> true);
            // Takes the next started intent off the queue; an intent with no component is not
            // followed, and the current screen stays.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().visible().get();
            }
            // On a tab screen this becomes the current tab's activity, so the next id is looked up
            // there.
            screen = print(screen);
        }
    }

    /** Prints the screen; for a tab screen, the current tab's screen as well, which it returns. */
    private static Activity print(Activity screen) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        if (screen instanceof TabActivity) {
            TabHost host = ((TabActivity) screen).getTabHost();
            // Tabs are found by tags "0", "1" and so on, and the walk stops at the first missing
            // number.
            for (int tab = 0; shadowOf(host).getSpecByTag(String.valueOf(tab)) != null; tab++) {
                System.out.println("tab " + tab + ":");
                print(shadowOf(shadowOf(host).getSpecByTag(String.valueOf(tab))).getIndicatorAsView());
            }
            // The current tab's index is used as its tag, which matches the numeric tags the loop
            // above relies on.
            Intent content = shadowOf(shadowOf(host).getSpecByTag(String.valueOf(host.getCurrentTab()))).getContentAsIntent();
            return print(Robolectric.buildActivity(Class.forName(content.getComponent().getClassName())
                    .asSubclass(Activity.class), content).setup().visible().get());
        }
        return screen;
    }

    private static void print(View view) {
        // A view that is gone or invisible is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views with no id print "-"; all others print their resource entry name.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
            // Line breaks become " | ", so each view stays on one printed line.
            System.out.println(id + ": " + ((TextView) view).getText().toString().replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
