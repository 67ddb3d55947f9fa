package com.ixraren.libra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.ixraren.libra.ui.LogonActivity;
import com.ixraren.libra.service.WSService;
import com.ixraren.libra.ui.MainActivity;
import com.ixraren.libra.util.HttpUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import server.ReplacementServer;

/**
 * Runs each test against a fresh replacement server, with external storage mounted.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected ReplacementServer server;
    /** Uncaught exceptions of the app's threads, which would otherwise end the test run. */
    protected static final List<Throwable> uncaught = new ArrayList<>();
    /** The handler the app installed for uncaught exceptions, which ends the process. */
    protected static Thread.UncaughtExceptionHandler appCrashHandler;

    @Before
    public void startServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        appCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        server = ReplacementServer.start();
        // The host binds the app's websocket service when the app asks for it.
        Intent wsIntent = new Intent(RuntimeEnvironment.getApplication(), WSService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(wsIntent.getComponent(),
                Robolectric.buildService(WSService.class, wsIntent).create().get().onBind(wsIntent));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        assertTrue(String.valueOf(uncaught), uncaught.isEmpty());
    }

    /** Runs the main looper until the condition holds, waiting for replies from other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The main screen, which readies the app as at its start. */
    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that the main screen's tab holds. */
    protected static <T extends Activity> T tab(MainActivity main, String tag, Class<T> type) {
        Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the log-on screen, as the user would. */
    protected static void logIn(String phone) throws Exception {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.phonenum)).setText(phone);
        ((EditText) logon.findViewById(R.id.pwd)).setText("secret");
        logon.findViewById(R.id.logon).performClick();
        waitFor(() -> UApplication.getInstance().hasAccount());
    }

    /** Clicks a button of the dialog on screen. */
    protected static void clickDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action and tells whether it asked to end the process, which is not let happen. */
    @SuppressWarnings("removal")
    protected static boolean endsTheProcess(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** Puts the device on a Wi-Fi network, or off every network. */
    protected static void setWifi(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, false);
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(connected ? "home" : "");
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName(connected ? "127.0.0.1" : "0.0.0.0"));
        } catch (UnknownHostException e) {
            throw new AssertionError(e);
        }
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** What another phone gets from the servers: log in as it, then make a connector call. */
    protected static JSONObject asUser(String phone, String call) throws Exception {
        JSONObject login = new JSONObject(HttpUtil.fetchString("http://passport.service.example/v3/login/login.do?username="
                + phone + "&password=x&format=json"));
        String token = new JSONObject(login.getString("result")).getString("token");
        return new JSONObject(HttpUtil.fetchString("http://connector.service.example/vw/v1/group/" + call
                + (call.contains("?") ? "&" : "?") + "username=" + phone + "&token=" + token));
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            shadowOf(controller.get()).setCallingActivity(from.getComponentName());
        }
        return controller.setup().get();
    }
}
