/*
 * Tests how pushed shares reach the share tab, how connectivity changes reach its network bar, and
 * how push frames and pushed records are parsed and merged. Each test runs on Wi-Fi with the fake
 * address book from the base class, and most open the share tab logged in as ME. The first test
 * creates a group as Ann and keeps its id in groupId, which annShares then uses to post Ann's
 * shares. That test also drives the socket through a drop, a reconnect and a final close. It idles
 * the main looper, because the socket's events are posted there.
 */
package com.ixraren.libra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.api.SharesResponse;
import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.Member;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.bean.ShareRecord;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.protocol.ConnectionManager;
import com.ixraren.libra.protocol.GroupShareMessage;
import com.ixraren.libra.service.MainService;
import com.ixraren.libra.util.DateUtils;
import com.ixraren.libra.util.NetworkUtils;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class PushTest extends OnlineTest {
    /**
     * Set only by the first test, from the creategroup reply; annShares must not run before it is
     * set, or the query would carry "null" as the group id.
     */
    private String groupId;

    /** Ann shares one item of the given kind, "pictures" or "videos". */
    private void annShares(String kind, String url) throws Exception {
        asUser(ANN, "share?groupid=" + groupId + "&data="
                + URLEncoder.encode("{\"" + kind + "\":[{\"url\":\"" + url + "\"}]}", "UTF-8"));
    }

    /** What the shown notification that leads to the given screen opens. */
    private static Intent notification(Class<?> screen) {
        // The shadow manager keeps every notification posted; each one's contentIntent is a
        // PendingIntent whose saved Intent is what tapping it would start.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            // The first notification whose target class matches wins; with none, null is returned
            // and the caller's getComponent would throw.
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void anotherMembersShareArrivesAsARecordAnUnreadMarkAndANotification() throws Exception {
        // Ann creates the group "Trip" with both numbers as members before the tab opens, so the
        // tab's first load finds exactly one group.
        groupId = asUser(ANN, "creategroup?groupname=Trip&members=" + ME + "," + ANN).getJSONObject("data").getString("groupid");
        ShareActivity share = shareTab();
        // Ann must not share until the group list holds that one group and the socket is open, or
        // her push could arrive with nothing listening.
        waitFor(() -> share.shareAdapter.getCount() == 1 && ConnectionManager.isConnected());
        ShareGroup group = (ShareGroup) share.groups.get(0);

        annShares("videos", "http://api.uploads.example/files/1.mp4");
        waitFor(() -> group.getRecords().size() == 1);
        // The count is the group's unread mark: one share not yet seen.
        assertEquals(1, group.getCount());
        // A fresh row is built with a null convertView so it reflects the group's current state,
        // not a reused view.
        View row = share.shareAdapter.getView(0, null, share.shareList.getRefreshableView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivNewShare).getVisibility());
        // A single share in a single group leads its notification to that group's detail screen.
        Intent open = notification(GroupDetailActivity.class);
        assertEquals(GroupDetailActivity.class.getName(), open.getComponent().getClassName());
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        // The detail screen's group reads 0 unread and has a last-update time set once it is
        // opened.
        assertEquals(0, detail.group.getCount());
        assertTrue(detail.group.getLastUpdate() > 0);

        // Dropped, the socket reconnects and asks for what it missed: both shares come in one
        // frame for several groups, and the notification leads to the share tab.
        server.dropConnections();
        // The socket closes now; the app's main thread hears of it only after the shares.
        Thread.sleep(500);
        // Both shares are posted while the socket is closed, so the record count can only reach 3
        // through the catch-up after reconnecting.
        annShares("pictures", "http://api.uploads.example/files/2.jpg");
        annShares("pictures", "http://api.uploads.example/files/3.jpg");
        // The closed socket is opened again a few seconds later.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> group.getRecords().size() == 3);
        // Records are kept newest first, so index 0 is the last share posted, file 3.
        assertEquals("http://api.uploads.example/files/3.jpg", ((ShareRecord) group.getRecords().get(0)).getItem().getDescription());
        // The group's row tells of the newest share, a photo after the first video.
        row = share.shareAdapter.getView(0, null, share.shareList.getRefreshableView());
        // The expected text is Ann's number, the "shared" string, the count 1 and the "pictures"
        // string, so one picture in the newest share.
        assertEquals(ANN + share.getString(R.string.shared) + 1 + share.getString(R.string.pictures),
                ((TextView) row.findViewById(R.id.tvLastShareInfo)).getText().toString());
        // The catch-up frame spans several groups, so this notification targets MainActivity and
        // carries SWITCH_FROM_NOTIFY.
        Intent tabs = notification(MainActivity.class);
        assertTrue(tabs.getBooleanExtra("SWITCH_FROM_NOTIFY", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Handing the notification's intent to an already-started activity must select tab index
        // 2, the share tab.
        main.onNewIntent(tabs);
        assertEquals(2, main.getTabHost().getCurrentTab());

        // Coming back to the share tab connects again: the open socket is closed, and the next
        // one opens once that close is done, in time for Ann's next share.
        ShareActivity again = tab(main, "2", ShareActivity.class);
        // The old socket's close must finish first; the new one opens only after that, on the
        // delayed run the three-second idle triggers.
        waitFor(() -> !ConnectionManager.isConnected());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> ConnectionManager.isConnected() && again.shareAdapter.getCount() == 1);
        annShares("pictures", "http://api.uploads.example/files/4.jpg");
        ShareGroup shown = (ShareGroup) again.groups.get(0);
        // This uses the new tab's own group object and checks that its newest record is file 4, so
        // the reopened socket delivers pushes.
        waitFor(() -> !shown.getRecords().isEmpty() && "http://api.uploads.example/files/4.jpg".equals(
                ((ShareRecord) shown.getRecords().get(0)).getItem().getDescription()));

        // The service's end closes its socket, and an ended service's socket is not opened again.
        share.wsService.onDestroy();
        // Idling 4 seconds passes the 3 seconds a reconnect took above. The sleep lets any
        // background connect start, and the last idle delivers its events, so a reopened socket
        // would show up.
        waitFor(() -> !ConnectionManager.isConnected());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(ConnectionManager.isConnected());
    }

    @Test
    public void aConnectivityChangeFlipsTheOfflineBar() throws Exception {
        ShareActivity share = shareTab();
        // Robolectric records started services without creating them, so MainService is found
        // among the started intents and created by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MainService.class, started).create();
        TextView network = share.findViewById(R.id.tvCurrnetNetWork);

        setWifi(false);
        // A Wi-Fi-only phone has no mobile network at all.
        ConnectivityManager cm = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi off and no mobile network info at all, the phone has no network, which
        // isNetworkConnected must report.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(NetworkUtils.isNetworkConnected(share));
        // The connectivity broadcast makes the app re-read the network; handling may run later, so
        // the state is awaited rather than read at once.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> !UApplication.getInstance().isOnline());
        assertEquals(share.getString(R.string.current_network_disconnected), network.getText().toString());
        assertEquals(View.GONE, share.findViewById(R.id.ivWiFiIcon).getVisibility());

        setWifi(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> UApplication.getInstance().isWifi());
        // The bar shows the Wi-Fi name with its surrounding quote marks kept.
        assertEquals("\"home\"", network.getText().toString());
    }

    @Test
    public void eachPushFrameIsParsed() {
        // A /group/pushshare frame carries one group's one share; the video's cover comes from its
        // "imgs" field and is what getShareUrl returns.
        GroupShareMessage one = GroupShareMessage.parseShare("{\"header\":{\"type\":\"/group/pushshare\"},\"body\":{\"err\":0,\"data\":"
                + "{\"groupid\":\"g1\",\"username\":\"" + ANN + "\",\"shareid\":\"5\",\"time\":\"2025-12-15 10:00:00\","
                + "\"videos\":[{\"fid\":\"v\",\"cid\":\"\",\"md5\":\"\",\"imgs\":\"http://c/cover.jpg\"}],\"pictures\":[]}}}");
        assertTrue(one.isPushShare());
        SharesResponse response = (SharesResponse) one.getShares().get(0);
        assertEquals("g1", response.getGroupId());
        ShareRecord record = (ShareRecord) response.getShares().get(0);
        assertEquals("5", record.getKey());
        assertEquals("http://c/cover.jpg", ((Video) record.getItem()).getShareUrl());

        // A /group/multigroupshares frame's data is keyed by group id: g1 has a count of 2 and two
        // shares, one of them with no "data", and g2 has one share.
        GroupShareMessage many = GroupShareMessage.parseShareGroups("{\"header\":{\"type\":\"/group/multigroupshares\"},\"body\":{\"err\":0,\"data\":"
                + "{\"g1\":{\"count\":2,\"shares\":[{\"shareid\":\"7\",\"data\":{\"videos\":[],\"pictures\":[{\"url\":\"http://p/7.jpg\"}]}},"
                + "{\"shareid\":\"6\"}]},\"g2\":{\"count\":1,\"shares\":[{\"shareid\":\"9\",\"data\":{\"pictures\":[{\"url\":\"http://p/9.jpg\"}]}}]}}}}");
        assertTrue(many.isMultiGroupShares());
        // There is one SharesResponse per group key, g1 and g2.
        assertEquals(2, many.getShares().size());
        SharesResponse g1 = (SharesResponse) many.getShares().get(0);
        // A share without its data is left out.
        assertEquals(1, g1.getShares().size());
        // For a picture item, the description holds its url.
        assertEquals("http://p/7.jpg", ((ShareRecord) g1.getShares().get(0)).getItem().getDescription());
        // A share without its time reads as time 0.
        assertEquals(0, DateUtils.parseTime(((ShareRecord) g1.getShares().get(0)).getTime()));
    }

    @Test
    public void onlyMissingRecordsAreInserted() throws Exception {
        ShareActivity share = shareTab();
        // The group is built by hand; the share tab is opened only to call insertMissingEvent.
        ShareGroup group = new ShareGroup("g1");
        Image sending = new Image();
        sending.setDescription("http://p/1.jpg");
        // Each insert at index 0 goes to the head, leaving [4, -1] newest first; key "-1" is ME's
        // share still being sent, with url p/1.jpg.
        group.insertRecord(0, new ShareRecord("-1", "2025-12-15 09:00:00", new Member(ME), "g1", sending));
        group.insertRecord(0, new ShareRecord("4", "2025-12-15 10:00:00", new Member(ANN), "g1", new Image()));
        Image pushed = new Image();
        pushed.setDescription("http://p/1.jpg");
        // The pushed list mixes a new share (8), one already held (4), and ME's sent share (5),
        // whose url matches the pending one.
        List<ShareRecord> records = Arrays.asList(new ShareRecord("8", "2025-12-15 12:00:00", new Member(ANN), "g1", new Image()),
                new ShareRecord("4", "2025-12-15 10:00:00", new Member(ANN), "g1", new Image()),
                new ShareRecord("5", "2025-12-15 11:00:00", new Member(ME), "g1", pushed));
        // Only record 8 is new: 4 is a duplicate key, and 5 replaces the "-1" key instead of
        // adding a row. The result is [8, 4, 5] with 3 records and 1 unread.
        assertEquals(1, share.insertMissingEvent(group, records));
        assertEquals(3, group.getRecords().size());
        assertEquals("8", ((ShareRecord) group.getRecords().get(0)).getKey());
        // The share being sent took the pushed key.
        assertEquals("5", ((ShareRecord) group.getRecords().get(2)).getKey());
        assertEquals(1, group.getCount());
    }
}
