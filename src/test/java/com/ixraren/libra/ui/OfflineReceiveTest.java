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

public class OfflineReceiveTest extends LanTest {
    @Test
    public void aFileTheDeviceSendsIsSaved() throws Exception {
        device = new NearbyDevice("Ann's phone", "127.0.0.2", false);
        offlineScreen();
        File sent = new File(Files.createTempDirectory("ann").toFile(), "party.txt");
        Files.write(sent.toPath(), "hello".getBytes());
        // The app takes files once its receiver listens; a connection dropped at once does not
        // stop it.
        Thread.sleep(500);
        // A connection opened and closed at once on port 19527, before the real transfer.
        new java.net.Socket("127.0.0.1", 19527).close();
        device.send("127.0.0.1", sent);
        File saved = new File(Environment.getExternalStorageDirectory(), "party.txt");
        // The saved file must reach the 5 bytes of "hello".
        waitFor(() -> saved.length() == 5);
    }
}
