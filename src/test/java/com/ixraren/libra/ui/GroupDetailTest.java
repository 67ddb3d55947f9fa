/*
 * Exercises the group detail screen against a server reached through asUser. It covers history
 * paging in both directions, picking and uploading a photo and a video, retrying a failed upload,
 * downloading a shared video, renaming and leaving a group, and how upload messages and server
 * pages merge into detail.group's records. Most tests create a group as Ann with annsGroup, post
 * shares as Ann with annShares, then open the group from the share tab with openGroup. Records are
 * compared by key, and a key of "-1" marks a record the server has not yet given a key. Many
 * checks wait on that key to vanish.
 */
package com.ixraren.libra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.libra.R;
import com.ixraren.libra.api.SharesResponse;
import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.Member;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.bean.ShareRecord;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.upload.Uploader;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

public class GroupDetailTest extends OnlineTest {
    /**
     * Set by annsGroup and read by annShares and the request strings, so each test calls annsGroup
     * before either of those.
     */
    private String groupId;

    /** Ann's group with ME, holding her shares: pictures named 1 to n, oldest first. */
    private void annsGroup(int pictures) throws Exception {
        // Ann creates the group with both users as members. The new id comes back under
        // data.groupid.
        groupId = asUser(ANN, "creategroup?groupname=Trip&members=" + ME + "," + ANN).getJSONObject("data").getString("groupid");
        for (int i = 1; i <= pictures; i++) {
            // Each picture's URL carries its loop index, so share i is told apart by its file
            // number and is posted after share i-1.
            annShares("{\"pictures\":[{\"url\":\"http://api.uploads.example/files/" + i + ".jpg\"}]}");
        }
    }

    private String annShares(String data) throws Exception {
        // The JSON payload is URL-encoded so its quotes and braces survive in the query string.
        // The returned share id is what later shows up as a record key.
        return asUser(ANN, "share?groupid=" + groupId + "&data=" + URLEncoder.encode(data, "UTF-8"))
                .getJSONObject("data").getString("shareid");
    }

    /** The group opened from the share tab's list. */
    private GroupDetailActivity openGroup() throws Exception {
        ShareActivity share = shareTab();
        // The share tab must list Ann's one group before row 0 can be clicked. The listener gets
        // null for its parent and view, with position 0.
        waitFor(() -> share.shareAdapter.getCount() == 1);
        share.shareList.getRefreshableView().getOnItemClickListener().onItemClick(null, null, 0, 0);
        GroupDetailActivity detail = next(share, GroupDetailActivity.class);
        // Returns only once both members are loaded, so title checks see the member count of 2.
        waitFor(() -> detail.group.getMemberCount() == 2);
        return detail;
    }

    /**
     * Collects the keys of detail.group's records in list order. The paging test relies on that
     * order being newest first.
     */
    private static List<String> keys(GroupDetailActivity detail) {
        List<String> keys = new ArrayList<>();
        for (Object record : detail.group.getRecords()) {
            keys.add(((ShareRecord) record).getKey());
        }
        return keys;
    }

    @Test
    public void theHistoryLoadsNewerAndOlderPages() throws Exception {
        annsGroup(25);
        GroupDetailActivity detail = openGroup();
        assertEquals("Trip(2" + detail.getString(R.string.person) + ")",
                ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        // A top pull loads the first page. The wait expects 20 of the 25 shares, so one page holds
        // 20 records.
        pull(detail.listView, true);
        waitFor(() -> detail.group.getRecords().size() == 20);
        // Older shares come from a pull at the bottom of the list.
        detail.listView.getRefreshableView().setSelection(19);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pull(detail.listView, false);
        // The bottom pull brings the 5 older shares that are left: 20 + 5 = 25.
        waitFor(() -> detail.group.getRecords().size() == 25);
        String newest = annShares("{\"pictures\":[{\"url\":\"http://api.uploads.example/files/26.jpg\"}]}");
        // A share still being sent holds no server key; the newer page starts after the first one.
        ShareRecord sending = new ShareRecord("-1", MONDAY, new Member(ME), groupId, new Image());
        // The keyless record is put first, so the newer-page request has to look past it to the
        // first real key.
        detail.group.getRecords().add(0, sending);
        detail.listView.getRefreshableView().setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pull(detail.listView, true);
        // 27 is the 25 earlier shares, plus share 26, plus the pending record. The pending record
        // is then removed so only server keys are compared.
        waitFor(() -> detail.group.getRecords().size() == 27);
        detail.group.getRecords().remove(sending);
        List<String> keys = keys(detail);
        // 26 distinct keys means no share was listed twice. The loop then requires the numeric
        // keys to fall strictly, newest first.
        assertEquals(26, new java.util.HashSet<>(keys).size());
        assertEquals(newest, keys.get(0));
        for (int i = 1; i < keys.size(); i++) {
            assertTrue(keys.toString(), Integer.parseInt(keys.get(i - 1)) > Integer.parseInt(keys.get(i)));
        }

        // Row 0 is share 26, built without a recycled view. Clicking its media area starts a
        // preview whose first media item carries the shared URL as its description.
        View row = detail.historyAdapter.getView(0, null, detail.listView.getRefreshableView());
        assertEquals(ANN, ((TextView) row.findViewById(R.id.tvInitiator)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.tvEventTS)).getText().toString().isEmpty());
        row.findViewById(R.id.vContainer).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        MediaItem shown = (MediaItem) preview.getParcelableArrayListExtra("media").get(0);
        assertEquals("http://api.uploads.example/files/26.jpg", shown.getDescription());
    }

    @Test
    public void photosAndVideosArePickedUploadedAndShared() throws Exception {
        // annsGroup(0) makes an empty group, so the only records are this test's two uploads.
        annsGroup(0);
        File photo = addImage("p.jpg", MONDAY);
        // The video lasts 3000 ms and is dated a second after the photo. The frame added next, at
        // time 0, gives the retriever a picture for the clip's cover.
        File clip = addVideo("v.mp4", MONDAY + 1000, 3000);
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        GroupDetailActivity detail = openGroup();
        detail.findViewById(R.id.btnShare).performClick();
        // The intent is peeked before next takes it, so it can be handed back later with the
        // picker's result.
        Intent toPicker = shadowOf(detail).peekNextStartedActivityForResult().intent;
        GroupShareActivity picker = next(detail, GroupShareActivity.class);
        // The picker shows 2 rows. Both cells in row 1's content are clicked, selecting the photo
        // and the video.
        waitFor(() -> picker.adapter.getCount() == 2);
        LinearLayout cells = picker.adapter.getView(1, null, picker.findViewById(R.id.lvLocalMedia)).findViewById(R.id.vContent);
        cells.getChildAt(0).performClick();
        cells.getChildAt(1).performClick();
        picker.findViewById(R.id.btnSend).performClick();
        // The picker ends with result code 4. Robolectric does not pass results between
        // activities, so the next line delivers it to the detail screen by hand.
        assertEquals(4, shadowOf(picker).getResultCode());
        shadowOf(detail).receiveResult(toPicker, 4, shadowOf(picker).getResultIntent());

        // Both uploads are shared once no record still has key "-1" and exactly two are listed.
        waitFor(() -> !keys(detail).contains("-1") && keys(detail).size() == 2);
        JSONArray shares = asUser(ME, "getshares?groupid=" + groupId + "&count=20").getJSONObject("data").getJSONArray("shares");
        assertEquals(2, shares.length());
        JSONObject video = null;
        JSONObject picture = null;
        // Each share carries either a videos or a pictures array, which tells the clip's share
        // from the photo's.
        for (int i = 0; i < shares.length(); i++) {
            if (shares.getJSONObject(i).has("videos")) {
                video = shares.getJSONObject(i).getJSONArray("videos").getJSONObject(0);
            } else {
                picture = shares.getJSONObject(i).getJSONArray("pictures").getJSONObject(0);
            }
        }
        // The clip's 3000 ms duration and a cover URL ending in cover.jpg must have reached the
        // server.
        assertEquals(3000, video.getLong("duration"));
        assertTrue(video.getString("image_cover_url").endsWith("cover.jpg"));
        assertTrue(picture.getString("url").endsWith("p.jpg"));
        // A pull brings Ann's new share and none of those already listed again.
        annShares("{\"pictures\":[{\"url\":\"http://api.uploads.example/files/1.jpg\"}]}");
        pull(detail.listView, true);
        waitFor(() -> keys(detail).size() >= 3);
        // 3 distinct keys out of 3 listed means the pull added Ann's share and repeated neither
        // upload.
        assertEquals(3, new java.util.HashSet<>(keys(detail)).size());
        assertEquals(keys(detail).toString(), 3, keys(detail).size());
        // The stored copy of the group also holds all 3 records.
        assertEquals(3, ((ShareGroup) StoragePaths.getInstance().getGroups().get(0)).getRecords().size());
        // Only the prefix is compared: ME, then the shared string, then "1". Whatever follows in
        // the icon text is not checked.
        assertEquals(ME + detail.getString(R.string.shared) + "1", ((ShareGroup) StoragePaths.getInstance()
                .getGroups().get(0)).getIconUrl().substring(0, ME.length() + detail.getString(R.string.shared).length() + 1));
    }

    @Test
    public void aFailedUploadOffersRetryAndAFailedShareItsDialog() throws Exception {
        annsGroup(0);
        GroupDetailActivity detail = openGroup();
        // The file is not created until after the first attempt, so this upload fails. Request
        // code 3, result code 4 and the extras match what the picker sends back.
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "later.jpg");
        Image image = new Image(-1, photo.getPath(), MONDAY);
        ArrayList<MediaItem> items = new ArrayList<>(Arrays.asList(image));
        detail.onActivityResult(3, 4, new Intent().putExtra("NEW_GROUP_SHARE", 1).putParcelableArrayListExtra("GROUP_SHARES", items));
        // Waits for the image's position to reach 2, where row 0 is expected to show its action
        // icon.
        waitFor(() -> image.getPosition() == 2);
        View row = detail.historyAdapter.getView(0, null, detail.listView.getRefreshableView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivAction).getVisibility());

        // Creating the file before clicking the action icon lets the retry upload it, after which
        // the record gets a server key.
        addImage("later.jpg", MONDAY);
        row.findViewById(R.id.ivAction).performClick();
        waitFor(() -> !keys(detail).contains("-1"));

        // Out of the group, sharing fails and the retry dialog comes up.
        asUser(ANN, "leave?groupid=" + groupId + "&member=" + ME);
        // ME has just left the group, so sharing this second image fails.
        Image second = new Image(-1, addImage("second.jpg", MONDAY).getPath(), MONDAY);
        detail.onActivityResult(3, 4, new Intent().putExtra("NEW_GROUP_SHARE", 1)
                .putParcelableArrayListExtra("GROUP_SHARES", new ArrayList<MediaItem>(Arrays.asList(second))));
        // The dialog may come up after a background request, so the test waits until it is showing
        // before reading its title.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(detail.getString(R.string.new_group_share_failure),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aSharedVideoIsDownloadedToWatch() throws Exception {
        annsGroup(0);
        startMain();
        logIn(ME);
        // The video is uploaded on its own first. Position 3 here, as in
        // uploadStatusesDriveTheRowAndTheShare, means uploaded, and the description then holds the
        // URL Ann shares.
        Video upload = new Video(-1, "", addVideo("clip.mp4", MONDAY, 2000).getPath(), 2000, MONDAY);
        new Uploader(upload).start();
        waitFor(() -> upload.getPosition() == 3);
        // The share JSON is built by hand with an empty cover URL.
        annShares("{\"videos\":[{\"url\":\"" + upload.getDescription() + "\",\"duration\":2000,\"image_cover_url\":\"\"}]}");
        GroupDetailActivity detail = openGroup();
        pull(detail.listView, true);
        waitFor(() -> detail.group.getRecords().size() == 1);
        View row = detail.historyAdapter.getView(0, null, detail.listView.getRefreshableView());
        // 2000 ms is shown as 00:02.
        assertEquals("00:02", ((TextView) row.findViewById(R.id.tvDuration)).getText().toString());
        // On a video row the action icon opens the download screen. That screen finishes on its
        // own with result code 19 and the saved file's path.
        row.findViewById(R.id.ivAction).performClick();
        VideoDownloadActivity download = next(detail, VideoDownloadActivity.class);
        waitFor(download::isFinishing);
        assertEquals(19, shadowOf(download).getResultCode());
        String path = shadowOf(download).getResultIntent().getStringExtra("DOWNLOAD_FILE_PATH");
        // The downloaded file must have the same length as the file that was uploaded.
        assertEquals(new File(upload.getName()).length(), new File(path).length());
        // After the download, preview shows the saved path as its first media item's name.
        MediaPreviewActivity preview = next(download, MediaPreviewActivity.class);
        assertEquals(path, preview.mediaList.get(0).getName());
    }

    @Test
    public void theGroupIsRenamedThenLeft() throws Exception {
        // Stored with a space, the name is expected as "AnnLee" in the member grid.
        contacts.add("Ann Lee", ANN);
        annsGroup(0);
        GroupDetailActivity detail = openGroup();
        detail.findViewById(R.id.btnManage).performClick();
        Intent toManage = shadowOf(detail).peekNextStartedActivityForResult().intent;
        GroupManageActivity manage = next(detail, GroupManageActivity.class);
        GridView members = manage.findViewById(R.id.gvGroupMembers);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            names.add(((TextView) members.getAdapter().getView(i, null, members).findViewById(R.id.tvMemberName)).getText().toString());
        }
        // ME comes first, shown as the me string, then Ann.
        assertEquals(Arrays.asList(manage.getString(R.string.me), "AnnLee"), names);

        manage.findViewById(R.id.vEditGroupName).performClick();
        Intent toEdit = shadowOf(manage).peekNextStartedActivityForResult().intent;
        EditGroupActivity edit = next(manage, EditGroupActivity.class);
        EditText name = edit.findViewById(R.id.etGroupName);
        // An empty name is refused with an alert whose title is group_name_is_null, and the screen
        // stays open.
        name.setText("");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(edit.getString(R.string.group_name_is_null),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        name.setText("Holiday");
        edit.findViewById(R.id.btnSave).performClick();
        // Saving finishes with code 8, which is handed to the manage screen by hand, as
        // Robolectric does not relay it.
        waitFor(edit::isFinishing);
        assertEquals(8, shadowOf(edit).getResultCode());
        shadowOf(manage).receiveResult(toEdit, 8, shadowOf(edit).getResultIntent());
        // Back ends the manage screen with whatever result it set. The detail screen receives that
        // result, and its title then reads Holiday with the member count.
        manage.findViewById(R.id.btnBack).performClick();
        shadowOf(detail).receiveResult(toManage, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        assertEquals("Holiday(2" + detail.getString(R.string.person) + ")",
                ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        // The new name must also be stored on the server.
        assertEquals("Holiday", asUser(ME, "getgroupinfo?groupid=" + groupId).getJSONObject("data").getString("groupname"));

        detail.findViewById(R.id.btnManage).performClick();
        manage = next(detail, GroupManageActivity.class);
        // Confirming the delete with the positive button makes ME leave. The manage screen ends
        // with code 10, the group is no longer in the store, and the server lists one member.
        manage.findViewById(R.id.btnDeleteGroup).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        GroupManageActivity leaving = manage;
        waitFor(leaving::isFinishing);
        assertEquals(10, shadowOf(manage).getResultCode());
        assertEquals(-1, StoragePaths.getInstance().getGroups().indexOfTitle(groupId));
        assertEquals(1, asUser(ANN, "getgroupinfo?groupid=" + groupId).getJSONObject("data").getJSONArray("members").length());
        // Code 10 handed to the detail screen makes it finish as well.
        shadowOf(detail).receiveResult(toManage, 10, shadowOf(manage).getResultIntent());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void serverPagesMergeWithPendingSharesWhatEverTheirKind() throws Exception {
        annsGroup(0);
        GroupDetailActivity detail = openGroup();
        // A pending local photo whose description equals the URL that the served picture record
        // will carry.
        Image pending = new Image(-1, "/x.jpg", MONDAY);
        pending.setDescription("http://api.uploads.example/files/9/x_jpg");
        detail.group.getRecords().add(new ShareRecord("-1", MONDAY, new Member(ME), groupId, pending));
        Video video = new Video();
        Image served = new Image();
        served.setDescription(pending.getDescription());
        // The page is newest first: a video share keyed 31 and a picture share keyed 30 whose
        // description matches the pending photo.
        detail.handleShares(new ArrayList<>(Arrays.asList(
                new ShareRecord("31", "2025-12-15 10:00:00", new Member(ANN), groupId, video),
                new ShareRecord("30", "2025-12-15 09:00:00", new Member(ME), groupId, served))), false);
        // The pending photo takes the server's key and keeps its local item; the video is added.
        assertEquals(Arrays.asList("31", "30"), keys(detail));
        // This is an identity check. Record 1 must still hold the same pending Image object, not
        // the served copy.
        assertTrue(((ShareRecord) detail.group.getRecords().get(1)).getItem() == pending);
    }

    @Test
    public void aHistoryPageKeepsItsSharesAndTheServersErrorCode() {
        // An empty list beside the share's own item does not drop the page.
        SharesResponse page = SharesResponse.parseShares("{\"err\":0,\"data\":{\"groupid\":\"g1\",\"count\":1,"
                + "\"shares\":[{\"shareid\":\"3\",\"videos\":[{\"url\":\"http://v/3.mp4\"}],\"pictures\":[]}]}}");
        assertTrue(page.isSuccess());
        // The item is taken from the videos array even though the pictures array is empty.
        assertEquals("http://v/3.mp4", ((ShareRecord) page.getShares().get(0)).getItem().getDescription());
        // An error told in plain words keeps its code, so an expired token is known.
        assertTrue(SharesResponse.parseShares("{\"err\":1002,\"data\":\"token expired\"}").isTokenExpired());
    }

    @Test
    public void uploadStatusesDriveTheRowAndTheShare() throws Exception {
        annsGroup(0);
        GroupDetailActivity detail = openGroup();
        // The record keeps key "-1" until the share is sent.
        Image image = new Image(-1, addImage("s.jpg", MONDAY).getPath(), MONDAY);
        image.setDescription("http://api.uploads.example/files/1/s_jpg");
        detail.group.getRecords().add(new ShareRecord("-1", MONDAY, new Member(ME), groupId, image));
        // Uploading: the row shows the progress; nothing is shared yet.
        image.setPosition(1);
        image.setProgress(42);
        // handleMessage is called directly on the test thread with what = 1 and the image as obj.
        // No queued delivery is involved.
        detail.shareListener.handleMessage(detail.shareListener.obtainMessage(1, image));
        View row = detail.historyAdapter.getView(0, null, detail.listView.getRefreshableView());
        // Progress 42 is shown as "42%", with the progress area visible.
        assertEquals("42%", ((TextView) row.findViewById(R.id.tvProgress)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.vProgress).getVisibility());
        // The server must still have no shares while the upload runs.
        assertEquals(0, asUser(ME, "getshares?groupid=" + groupId + "&count=20").getJSONObject("data").getInt("count"));
        // Uploaded: the item is shared and its record takes the server's key.
        image.setPosition(3);
        // With what = 3 and position 3, the detail screen sends the share. The wait below ends
        // when the record has a server key.
        detail.shareListener.handleMessage(detail.shareListener.obtainMessage(3, image));
        waitFor(() -> !keys(detail).contains("-1"));
        assertEquals(1, asUser(ME, "getshares?groupid=" + groupId + "&count=20").getJSONObject("data").getInt("count"));
        // No alert may have come up along the way.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aCancelledUploadIsNotShared() throws Exception {
        annsGroup(0);
        GroupDetailActivity detail = openGroup();
        Image image = new Image(-1, addImage("c.jpg", MONDAY).getPath(), MONDAY);
        detail.group.getRecords().add(new ShareRecord("-1", MONDAY, new Member(ME), groupId, image));
        // Position 1 puts row 0 in its uploading state. The progress area is clicked before the
        // cancel icon, and the cancel removes the record.
        image.setPosition(1);
        View row = detail.historyAdapter.getView(0, null, detail.listView.getRefreshableView());
        row.findViewById(R.id.vProgress).performClick();
        row.findViewById(R.id.ivCancel).performClick();
        assertEquals(0, detail.group.getRecords().size());
        image.setDescription("http://api.uploads.example/files/1/c_jpg");
        // A late uploaded message for the cancelled image must not share it, because its record is
        // gone.
        detail.shareListener.handleMessage(detail.shareListener.obtainMessage(3, image));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sleep gives any background request 300 ms to reach the server before the count is
        // read.
        Thread.sleep(300);
        assertEquals(0, asUser(ME, "getshares?groupid=" + groupId + "&count=20").getJSONObject("data").getInt("count"));
    }
}
