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

public class OfflineSendTest extends LanTest {
    @Test
    public void aNearbyDeviceIsFoundAndGetsTheChosenPhoto() throws Exception {
        File photo = addImage("beach.jpg", MONDAY);
        File gone = addImage("gone.jpg", MONDAY + 1000);
        device = new NearbyDevice("Ann's phone", "127.0.0.2", true);
        ActivityController<OfflineShareActivity> controller = offlineScreen();
        OfflineShareActivity offline = controller.get();
        offline.findViewById(R.id.mTextView).performClick();
        OfflineShareContentActivity finder = next(offline, OfflineShareContentActivity.class);
        assertEquals(View.VISIBLE, finder.findViewById(R.id.tvMyPhone).getVisibility());
        // The device shows up once the finder has found it, so the test waits for its single row.
        waitFor(() -> finder.listAdapter.getCount() == 1);
        assertEquals("Ann's phone", ((Device) finder.peers.get(0)).name);
        ListView friends = finder.findViewById(R.id.lvFriends);
        TextView slot = finder.listAdapter.getView(0, null, friends).findViewById(R.id.tvFriend0);
        // Each slot shows the device's name, then its address in brackets on the next line.
        assertEquals("Ann's phone\n(127.0.0.2)", slot.getText().toString());
        slot.performClick();
        assertTrue(finder.isFinishing());

        // Pausing and resuming the share screen rebuilds its recipient list, now holding the
        // picked device.
        controller.pause().resume();
        LinearLayout devices = offline.findViewById(R.id.mLinearLayout);
        assertEquals(1, devices.getChildCount());
        ListView media = offline.findViewById(R.id.lvLocalMedia);
        View row = media.getAdapter().getView(1, null, media);
        // The newest first: a photo gone from the phone since, then the beach, which still goes.
        ((LinearLayout) row.findViewById(R.id.vContent)).getChildAt(0).performClick();
        ((LinearLayout) row.findViewById(R.id.vContent)).getChildAt(1).performClick();
        // gone.jpg is deleted after being chosen and before the send, so beach.jpg is the file to
        // watch for.
        assertTrue(gone.delete());
        offline.findViewById(R.id.btnSend).performClick();
        waitFor(() -> device.received.containsKey("beach.jpg"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), device.received.get("beach.jpg"));
    }
}
