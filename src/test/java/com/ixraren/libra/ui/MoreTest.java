/*
 * Covers the More screen and the app-wide flows it reaches: switches kept in settings, clearing
 * the temporary cache, sending feedback, update checks both optional and forced, the about page,
 * exiting, crash logs and session statistics. Each test opens More through the gallery's more
 * button, or starts the needed activity itself, then checks preferences, files, toasts and
 * dialogs, and what the test server recorded in its feedbacks, errorLogs and statistics lists.
 * Exit paths are checked with endsTheProcess, since they end the process rather than finish an
 * activity.
 */
package com.ixraren.libra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraren.libra.AppTest;
import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.StatisticPrefs;
import com.ixraren.libra.cache.ErrorLogger;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.widget.SlipButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTest {
    /**
     * The gallery's more button starts More; next returns the activity that click started.
     */
    private MoreActivity more() {
        LocalActivity gallery = tab(startMain(), "0", LocalActivity.class);
        gallery.findViewById(R.id.more).performClick();
        return next(gallery, MoreActivity.class);
    }

    /**
     * Down at fromX, a move to toX and up at toX, 10 ms apart on one line at y = 5, slide the
     * switch's knob.
     */
    private static void slide(SlipButton button, float fromX, float toX) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    @Test
    public void aSettingIsKeptForTheNextVisit() {
        MoreActivity more = more();
        SlipButton wifiOnly = more.findViewById(R.id.only_wifi);
        assertTrue(wifiOnly.getSwitchState());
        // The Wi-Fi-only switch starts on, and a slide from 70 to 5 turns it off; a slide from 5
        // to 75 turns the original-picture switch on.
        slide(wifiOnly, 70, 5);
        assertFalse(SettingsPrefs.getInstance().isOnlyWifi());
        slide((SlipButton) more.findViewById(R.id.download_origin_pic), 5, 75);
        // A new More screen has to read both switch states back from the stored settings.
        MoreActivity again = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertFalse(((SlipButton) again.findViewById(R.id.only_wifi)).getSwitchState());
        assertTrue(((SlipButton) again.findViewById(R.id.download_origin_pic)).getSwitchState());
    }

    @Test
    public void theTemporaryCacheIsCleared() throws Exception {
        MoreActivity more = more();
        File cached = new File(StoragePaths.getDataPath("i0"), "x_jpg");
        File download = new File(StoragePaths.getMediaDir(), "files_1_v_mp4");
        // Empty files in the data cache path and the media dir; both must go when the temporary
        // cache is cleared.
        for (File file : new File[] {cached, download}) {
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
        }
        more.findViewById(R.id.delete_temp).performClick();
        assertFalse(cached.exists() || download.exists());
        assertEquals(more.getString(R.string.delete_temp_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsCheckedThenSent() throws Exception {
        setWifi(true);
        MoreActivity more = more();
        more.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = next(more, FeedbackActivity.class);
        EditText content = feedback.findViewById(R.id.etFeedbackContent);
        EditText contact = feedback.findViewById(R.id.etFeedbackContact);
        feedback.findViewById(R.id.btnSend).performClick();
        assertEquals(feedback.getString(R.string.feedback_no_content_input), ShadowToast.getTextOfLatestToast());
        content.setText("Great app");
        // A contact of spaces only counts as missing.
        contact.setText("  ");
        feedback.findViewById(R.id.btnSend).performClick();
        assertEquals(feedback.getString(R.string.feedback_no_contact_input), ShadowToast.getTextOfLatestToast());
        contact.setText("ann@example.org");
        // Not logged in, sending ends in the token-timeout dialog and nothing reaches the server.
        feedback.findViewById(R.id.btnSend).performClick();
        assertEquals(feedback.getString(R.string.token_timeout),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(server.feedbacks.isEmpty());

        logIn("13812345678");
        feedback.findViewById(R.id.btnSend).performClick();
        // Once logged in, the screen finishes after sending, and the server holds the content and
        // contact as JSON.
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        JSONObject sent = new JSONObject(server.feedbacks.get(0));
        assertEquals("Great app", sent.getString("content"));
        assertEquals("ann@example.org", sent.getString("contact"));
    }

    @Test
    public void anOptionalUpdateIsOfferedOnceAndItsPackageDownloaded() throws Exception {
        File apk = File.createTempFile("libra", ".apk");
        // A five-byte package, so the downloaded file can be told apart by its length.
        java.nio.file.Files.write(apk.toPath(), new byte[] {1, 2, 3, 4, 5});
        server.setUpdate(2, "2.0", 1, apk);
        MainActivity main = startMain();
        // The reply waits on the main looper while nothing but the request holds its handler.
        Thread.sleep(2000);
        System.gc();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.software_update_alert),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // After the positive button, the install intent comes once the download ends; it carries
        // the package MIME type and a file of the same 5 bytes.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(5, new File(install.getData().getPath()).length());

        // Offered once: the next start stays quiet, and More says the same of a current version.
        ShadowAlertDialog.reset();
        startMain();
        Thread.sleep(500);
        // The sleep and the 100 ms idle give a second check the chance to answer; no dialog may
        // appear.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // With the server offering 1.0, the same as the app, More's update check only says there
        // is nothing new.
        server.setUpdate(1, "1.0", 1, apk);
        MoreActivity more = more();
        more.findViewById(R.id.version_update).performClick();
        waitFor(() -> more.getString(R.string.update_no_new_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aForcedUpdateEndsTheAppWhenRefused() throws Exception {
        server.setUpdate(3, "3.0", 3, null);
        MoreActivity more = more();
        more.findViewById(R.id.version_update).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && more.getString(R.string.software_update_forced_alert).equals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // Refusing a forced update with the negative button ends the process.
        assertTrue(endsTheProcess(() -> clickDialog(DialogInterface.BUTTON_NEGATIVE)));
    }

    @Test
    public void aboutShowsTheVersionAndExitIsAsked() {
        MoreActivity more = more();
        more.findViewById(R.id.about_us).performClick();
        AboutActivity about = next(more, AboutActivity.class);
        assertEquals(about.getString(R.string.version) + " 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());

        LocalActivity gallery = tab(startMain(), "0", LocalActivity.class);
        // Opening the menu shows a popup whose content, when clicked, asks about exiting; the
        // positive button ends the process.
        gallery.onMenuOpened(0, null);
        shadowOf(gallery.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertEquals(gallery.getString(R.string.exit_program), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(endsTheProcess(() -> clickDialog(DialogInterface.BUTTON_POSITIVE)));
    }

    @Test
    public void aCrashIsLoggedAndUploadedAtTheNextStart() throws Exception {
        // The storage came mounted after the app was made, so the log is opened as the app would.
        ErrorLogger.init();
        // The crash handler ends the process and writes the exception's message to the log file.
        assertTrue(endsTheProcess(() -> appCrashHandler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"))));
        File log = new File(ErrorLogger.getLogPath());
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("boom"));

        // Marked as not first run, the splash screen takes the path that uploads the log, then
        // deletes it.
        SettingsPrefs.getInstance().setFirstRun(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> !log.exists());
        assertTrue(server.errorLogs.get(0).contains("uncaught exception:\nboom"));
    }

    @Test
    public void aFinishedSessionsStatisticsAreSent() throws Exception {
        // The phone's locale writes dates with '/'.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        MoreActivity more = more();
        more.findViewById(R.id.about_us).performClick();
        // Pausing the about page writes one page log under bip/ naming AboutActivity.
        Robolectric.buildActivity(AboutActivity.class).setup().pause();
        File[] logs = new File(StoragePaths.getDataPath("bip/")).listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(java.nio.file.Files.readAllBytes(logs[0].toPath())).contains(AboutActivity.class.getName()));
        // An older log cut off inside a record, with the next record appended, and in its last
        // line, and one cut off before its first.
        File cut = new File(logs[0].getParent(), "20251215_120000");
        // The first record in this cut log is whole, and its home:65 must still reach the server.
        java.nio.file.Files.write(cut.toPath(), "home:65:1000000:1065000\nhome:3:1066000:10detail:12:2000000:2012000\nhome:3".getBytes());
        File empty = new File(logs[0].getParent(), "20251215_130000");
        empty.createNewFile();

        // A minute later a new session begins, and the last ones' logs are sent and dropped.
        StatisticPrefs.getInstance().setLastActiveTime(System.currentTimeMillis() - 60000);
        Robolectric.buildActivity(AboutActivity.class).setup();
        // The new session sends all three logs, the empty one too, and deletes each of them.
        waitFor(() -> !logs[0].exists() && !cut.exists() && !empty.exists());
        String pages = "";
        // The server takes each request under its own lock; the app may still be sending.
        synchronized (server) {
            for (java.util.Map<String, String> statistic : server.statistics) {
                pages += statistic.get("PT");
            }
        }
        assertTrue(pages.contains(AboutActivity.class.getName()));
        assertTrue(pages.contains("home:65"));
        // The default locale is restored only at the end, after every assertion has passed.
        Locale.setDefault(locale);
    }
}
