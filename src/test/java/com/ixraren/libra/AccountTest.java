/*
 * Tests logging on, logging out, registering and the splash's log-in again, driving the real
 * screens under Robolectric against AppTest's replacement server. Server replies arrive on other
 * threads, so each step that waits on the network uses waitFor, which keeps running the main
 * looper until a toast, the finishing of a screen or the account shows the result. The assertions
 * check the account in UApplication and SettingsPrefs, what the screens show, and the requests the
 * server recorded in passportCalls.
 */
package com.ixraren.libra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraren.libra.ui.LocalActivity;
import com.ixraren.libra.ui.LogonActivity;
import com.ixraren.libra.ui.MainActivity;
import com.ixraren.libra.ui.MoreActivity;
import com.ixraren.libra.ui.RegisteActivity;
import com.ixraren.libra.ui.SplashActivity;

import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    /**
     * Fills in the form and clicks log on without waiting; each caller then waits for the toast or
     * the outcome it expects.
     */
    private static void type(LogonActivity logon, String phone, String password) {
        ((EditText) logon.findViewById(R.id.phonenum)).setText(phone);
        ((EditText) logon.findViewById(R.id.pwd)).setText(password);
        logon.findViewById(R.id.logon).performClick();
    }

    @Test
    public void logInFromTheMoreScreenThenLogOut() throws Exception {
        MainActivity main = startMain();
        // Tab "0" of the main screen holds the local gallery, whose more button leads on.
        LocalActivity gallery = tab(main, "0", LocalActivity.class);
        gallery.findViewById(R.id.more).performClick();
        MoreActivity more = next(gallery, MoreActivity.class);
        more.findViewById(R.id.logonContainer).performClick();
        // The intent is peeked before next() takes it from the queue, because receiveResult needs
        // this same intent later to deliver the log-on result.
        Intent toLogon = shadowOf(more).peekNextStartedActivityForResult().intent;
        LogonActivity logon = next(more, LogonActivity.class);

        type(logon, "13812345678", "secret");
        waitFor(logon::isFinishing);
        // A successful log-on finishes the screen with result code 2, the code that is then handed
        // back to the more screen.
        assertEquals(2, shadowOf(logon).getResultCode());
        assertEquals("13812345678", UApplication.getInstance().getAccount().getUserId());
        // The account is checked in the saved preferences as well as in memory.
        assertEquals("13812345678", SettingsPrefs.getInstance().getAccount().getUserId());
        // Delivers the result as the system would, so the more screen's result handling runs and
        // fills in the user name.
        shadowOf(more).receiveResult(toLogon, 2, null);
        TextView username = more.findViewById(R.id.username);
        assertEquals(View.VISIBLE, username.getVisibility());
        assertEquals("13812345678", username.getText().toString());
        // Back on the screen, the account area no longer leads to the logon screen.
        returnTo(more);
        more.findViewById(R.id.logonContainer).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());

        more.findViewById(R.id.logout).performClick();
        // Confirms the log-out question in the dialog the more screen shows.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(UApplication.getInstance().hasAccount());
        assertEquals(View.GONE, username.getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.logon).getVisibility());

        // Logged in and out again elsewhere, the screen follows when it comes back.
        UApplication.getInstance().getAccount().setToken("t");
        // Only pause and resume run between these steps, so this check holds only if the screen
        // reads the account again when it resumes.
        returnTo(more);
        assertEquals(View.VISIBLE, username.getVisibility());
        UApplication.getInstance().getAccount().setToken(null);
        returnTo(more);
        assertEquals(View.GONE, username.getVisibility());
    }

    /** The user leaves the screen and comes back to it. */
    private static void returnTo(Activity activity) {
        // Pause then resume, with no stop in between, mimics a brief departure from the screen.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
    }

    @Test
    public void theLogOnScreenRefusesBadInput() throws Exception {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        // A phone field with only a space counts as empty, so the app asks for a number.
        type(logon, " ", "secret");
        assertEquals(logon.getString(R.string.input_phone_nubmer), ShadowToast.getTextOfLatestToast());
        // Eleven digits, but the app still refuses this number as invalid.
        type(logon, "12812345678", "secret");
        assertEquals(logon.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());
        type(logon, "13812345678", "");
        assertEquals(logon.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        // None of the refused inputs sent a request to the server.
        assertTrue(server.passportCalls.isEmpty());
        // A log-in the server can't answer fails with its message.
        server.stop();
        type(logon, "13812345678", "secret");
        waitFor(() -> logon.getString(R.string.login_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UApplication.getInstance().hasAccount());
    }

    @Test
    public void theSplashLogsTheSavedAccountInAgain() throws Exception {
        // Saves an account with the password "secret", which the splash should reuse.
        logIn("13812345678");
        String oldToken = UApplication.getInstance().getAccount().getToken();
        // Marks the app as already run once, so the splash starts as it would on a later launch.
        SettingsPrefs.getInstance().setFirstRun(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A new token shows that a fresh log-in took place instead of the old token being reused.
        waitFor(() -> !oldToken.equals(UApplication.getInstance().getAccount().getToken()));
        assertEquals("13812345678", UApplication.getInstance().getAccount().getUserId());
        // Call 0 is logIn's own request, so call 1 is the splash's, and it sends the saved
        // password.
        assertEquals("secret", server.passportCalls.get(1).get("password"));
    }

    @Test
    public void registerAsksForACodeThenSendsPhoneCodeAndPassword() throws Exception {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        logon.findViewById(R.id.registe).performClick();
        RegisteActivity register = next(logon, RegisteActivity.class);
        ((EditText) register.findViewById(R.id.phonenum)).setText("13812345678");
        register.findViewById(R.id.get_checkcode).performClick();
        // The toast texts are the server's own messages, so waiting for them shows the reply
        // arrived.
        waitFor(() -> "retrieve success".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) register.findViewById(R.id.checkcode)).setText("4321");
        ((EditText) register.findViewById(R.id.pwd)).setText("secret");
        register.findViewById(R.id.registe).performClick();
        waitFor(() -> "registe success".equals(ShadowToast.getTextOfLatestToast()));

        // Call 0 is the request for the code, so call 1 is the registration itself.
        Map<String, String> call = server.passportCalls.get(1);
        assertEquals("/v3/register/phone_simple.do", call.get("path"));
        // infovalue is Base64 of bytes that were each XORed with the number in "index", so XORing
        // each byte again with that number gives back the text.
        byte[] info = Base64.getDecoder().decode(call.get("infovalue"));
        for (int i = 0; i < info.length; i++) {
            info[i] ^= Integer.parseInt(call.get("index"));
        }
        // The form's fields are joined with '&' in the order phone, code, password: "13812345678",
        // "4321" and "secret" become "13812345678&4321&secret".
        assertEquals("13812345678&4321&secret", new String(info, "UTF-8"));
    }
}
