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
        OfflineShareActivity offline = offlineScreen().get();
        offline.findViewById(R.id.btnSend).performClick();
        assertEquals(offline.getString(R.string.no_recipient_selected),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(offline.mediaScanner);
    }
}
