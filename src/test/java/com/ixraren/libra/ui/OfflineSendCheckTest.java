/*
 * Checks the offline share screen's guards and the device finder's layout: sending needs a chosen
 * recipient, a device is picked only once, and found devices are laid out three to a row.
 */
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

public class OfflineSendCheckTest extends LanTest {
    @Test
    public void sendingNeedsARecipientAndAnItem() throws Exception {
        addImage("beach.jpg", MONDAY);
        ActivityController<OfflineShareActivity> controller = offlineScreen();
        OfflineShareActivity offline = controller.get();
        // With no recipient, sending only shows the no-recipient dialog and creates no file
        // sender.
        offline.findViewById(R.id.btnSend).performClick();
        assertEquals(offline.getString(R.string.no_recipient_selected),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(offline.fileSender);

        // A picked device counts once however often its row is built; unpicked, none is left.
        java.util.List devices = com.ixraren.libra.UApplication.getInstance().getDevices();
        devices.add(new Device(2, "127.0.0.2", "Ann's phone", true));
        // Each pause and resume rebuilds the device rows, and the picked device must not be added
        // to the selection again.
        controller.pause().resume();
        devices.add(new Device(3, "127.0.0.3", "Bob's phone", false));
        controller.pause().resume();
        ((LinearLayout) offline.findViewById(R.id.mLinearLayout)).getChildAt(0).performClick();
        assertEquals(0, offline.selectedNames.size());
    }

    @Test
    public void foundDevicesAreShownThreeToARow() throws Exception {
        startMain();
        OfflineShareContentActivity finder = Robolectric.buildActivity(OfflineShareContentActivity.class).setup().get();
        // Six devices, 2 to 7, make two rows of three in the finder's list.
        for (int i = 2; i < 8; i++) {
            finder.peers.add(new Device(i, "127.0.0." + i, "Phone " + i, false));
        }
        assertEquals(2, finder.listAdapter.getCount());
    }
}
