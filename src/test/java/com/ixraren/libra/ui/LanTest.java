package com.ixraren.libra.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.libra.MediaStoreTest;
import com.ixraren.libra.R;
import com.ixraren.libra.bean.Device;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.NearbyDevice;

/**
 * Offline sharing over the LAN. Each such test runs alone in its process, inside a network
 * namespace of its own (see .ci/run), where this phone is 127.0.0.1 and the nearby device
 * 127.0.0.2: the app's file receiver keeps its port while the process lives.
 */
public abstract class LanTest extends MediaStoreTest {
    protected NearbyDevice device;

    @Before
    public void onWifi() {
        setWifi(true);
    }

    @After
    public void stopDevice() throws Exception {
        if (device != null) {
            device.stop();
        }
    }

    /** The offline share screen, opened from the share tab's offline bar. */
    protected ActivityController<OfflineShareActivity> offlineScreen() {
        MainActivity main = startMain();
        ShareActivity share = tab(main, "2", ShareActivity.class);
        share.findViewById(R.id.vOffLineContainer).performClick();
        Intent intent = shadowOf(share).getNextStartedActivity();
        return Robolectric.buildActivity(OfflineShareActivity.class, intent).setup();
    }
}
