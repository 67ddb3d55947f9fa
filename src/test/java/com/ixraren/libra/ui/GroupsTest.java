/*
 * Covers the share tab's group list and group creation. It checks listing, refreshing and opening
 * groups, the offline and logged-out states, creating a group with a typed and a picked recipient,
 * merging fetched groups into StoragePaths, phone number checks, and the contact picker's filter
 * and selection. Online tests create groups as Ann through asUser and then read what the share tab
 * builds. The remaining tests call StoragePaths, PhoneUtils, OnlineShareActivity or the contacts
 * adapter directly.
 */
package com.ixraren.libra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.libra.FakeContacts;
import com.ixraren.libra.MediaStoreTest;
import com.ixraren.libra.R;
import com.ixraren.libra.bean.Contact;
import com.ixraren.libra.bean.MediaCollection;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.bean.ShareRecord;
import com.ixraren.libra.bean.Member;
import com.ixraren.libra.bean.Image;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.util.PhoneUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GroupsTest extends OnlineTest {
    @Test
    public void myGroupsAreListedRefreshedAndOpened() throws Exception {
        // The group is created before the tab opens, so the first load must list it.
        asUser(ANN, "creategroup?groupname=Trip&members=" + ME + "," + ANN);
        ShareActivity share = shareTab();
        waitFor(() -> share.shareAdapter.getCount() == 1);
        ListView list = share.shareList.getRefreshableView();
        View row = share.shareAdapter.getView(0, null, list);
        assertEquals("Trip", ((TextView) row.findViewById(R.id.tvShareName)).getText().toString());
        // A group with no shares yet shows the create_group string as its last share line and
        // hides the new-share mark.
        assertEquals(share.getString(R.string.create_group), ((TextView) row.findViewById(R.id.tvLastShareInfo)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ivNewShare).getVisibility());
        // The label shows the network name as the platform reports a Wi-Fi SSID, quotes included.
        assertEquals("\"home\"", ((TextView) share.findViewById(R.id.tvCurrnetNetWork)).getText().toString());

        // The second group is made after the list loaded. Only a top pull brings it in, after
        // which the store holds 2 groups.
        asUser(ANN, "creategroup?groupname=Work&members=" + ME);
        pull(share.shareList, true);
        waitFor(() -> share.shareAdapter.getCount() == 2);
        assertEquals(2, StoragePaths.getInstance().getGroups().size());

        // Opening row 0 starts GroupDetailActivity with the group under GROUP_OBJECT. The group's
        // subtitle is its name.
        list.getOnItemClickListener().onItemClick(list, row, 0, 0);
        Intent open = shadowOf(share).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Trip", ((ShareGroup) open.getSerializableExtra("GROUP_OBJECT")).getSubtitle());
    }

    @Test
    public void offlineOrLoggedOutTheShareTabSaysSo() throws Exception {
        // Wi-Fi is switched off before MainActivity starts, so the label shows the disconnected
        // string.
        setWifi(false);
        MainActivity main = startMain();
        ShareActivity share = tab(main, "2", ShareActivity.class);
        assertEquals(share.getString(R.string.current_network_disconnected),
                ((TextView) share.findViewById(R.id.tvCurrnetNetWork)).getText().toString());
        // Logged out, a pull offers to log in.
        pull(share.shareList, true);
        // Idling lets the login dialog come up before its positive button is clicked. That click
        // leads to LogonActivity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        next(share, LogonActivity.class);
        // The menu key shows the exit popup; the offline bar opens offline sharing.
        share.onMenuOpened(0, null);
        // The popup is looked up through the application's shadow, which records the latest popup
        // window shown.
        assertTrue(shadowOf(share.getApplication()).getLatestPopupWindow().isShowing());
        share.findViewById(R.id.vOffLineContainer).performClick();
        assertEquals(OfflineShareActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGroupIsCreatedWithATypedAndAPickedRecipient() throws Exception {
        contacts.add("AnnLee", ANN);
        contacts.add("Bob", "13900000002");
        addImage("p.jpg", MONDAY);
        ShareActivity share = shareTab();
        share.findViewById(R.id.ivCreateOnLineShare).performClick();
        OnlineShareActivity create = next(share, OnlineShareActivity.class);
        // The media list shows 2 rows. The first cell of row 1 is the photo, and one click selects
        // it.
        waitFor(() -> create.localMediaAdapter.getCount() == 2);
        View content = create.localMediaAdapter.getView(1, null, create.findViewById(R.id.lvLocalMedia));
        ((LinearLayout) content.findViewById(R.id.vContent)).getChildAt(0).performClick();
        assertEquals(1, create.selectedItems.size());

        EditText phone = create.findViewById(R.id.etInputContacts);
        // A 7-digit number is refused with the invalid_phone_number toast. The 11-digit number
        // that follows is accepted.
        phone.setText("1390000");
        create.findViewById(R.id.btnAddRecp).performClick();
        assertEquals(create.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());
        phone.setText("13900000003");
        create.findViewById(R.id.btnAddRecp).performClick();

        create.findViewById(R.id.btnSelect).performClick();
        Intent toContacts = shadowOf(create).peekNextStartedActivityForResult().intent;
        ContactsActivity picker = next(create, ContactsActivity.class);
        ListView contactList = picker.findViewById(R.id.lvContacts);
        ((ContactsAdapter) contactList.getAdapter()).getFilter().filter("ann");
        waitFor(() -> contactList.getAdapter().getCount() == 1);
        contactList.getAdapter().getView(0, null, contactList).performClick();
        // The confirm label counts the selection: the yes string followed by "(1)".
        assertEquals(picker.getString(R.string.yes) + "(1)", ((Button) picker.findViewById(R.id.btnConfirm)).getText().toString());
        picker.findViewById(R.id.btnConfirm).performClick();
        // Code 6 and the picked contacts are handed to the create screen by hand.
        assertEquals(6, shadowOf(picker).getResultCode());
        shadowOf(create).receiveResult(toContacts, 6, shadowOf(picker).getResultIntent());
        LinearLayout chips = create.findViewById(R.id.vContactsContainer);
        // The picked contact is at index 0, ahead of the number typed earlier, giving 2 chips in
        // all.
        assertEquals("AnnLee", ((Button) chips.getChildAt(0)).getText().toString());
        assertEquals(2, chips.getChildCount());

        create.findViewById(R.id.btnSend).performClick();
        waitFor(create::isFinishing);
        // Sending finishes the screen and starts the detail screen. The intent carries the new
        // group, NEW_GROUP_SHARE set to 1, and the one picked photo.
        Intent detail = shadowOf(create).getNextStartedActivity();
        ShareGroup group = (ShareGroup) detail.getSerializableExtra("GROUP_OBJECT");
        assertEquals(1, detail.getIntExtra("NEW_GROUP_SHARE", 0));
        assertEquals(1, detail.getParcelableArrayListExtra("GROUP_SHARES").size());
        JSONArray members = asUser(ME, "getgroupinfo?groupid=" + group.getTitle()).getJSONObject("data").getJSONArray("members");
        List<String> phones = new ArrayList<>();
        for (int i = 0; i < members.length(); i++) {
            phones.add(members.getJSONObject(i).getString("phonenum"));
        }
        // The server lists the members as the typed number, then Ann, then ME.
        assertEquals(Arrays.asList("13900000003", ANN, ME), phones);
        // The new group is stored at index 0.
        assertEquals(0, StoragePaths.getInstance().getGroups().indexOfTitle(group.getTitle()));
    }

    @Test
    public void fetchedGroupsKeepWhatTheStoreKnowsOfThem() {
        StoragePaths store = StoragePaths.getInstance();
        // The stored copy has a record, icon text and update time 5000. The fetched copy has a new
        // name, an older time of 1000 and no records.
        ShareGroup known = new ShareGroup("g1");
        known.setSubtitle("Old name");
        known.setIconUrl("Ann shared 1 photos");
        known.setUpdateTime(5000);
        known.insertRecord(0, new ShareRecord("7", "2025-12-15 10:00:00", new Member(ANN), "g1"));
        store.saveGroup(known);
        ShareGroup fetched = new ShareGroup("g1");
        fetched.setSubtitle("New name");
        fetched.setUpdateTime(1000);
        // The merge takes the name from the fetch but keeps the stored records, icon text and
        // later update time. g2 is added as a new group.
        store.mergeGroups(Arrays.asList(fetched, new ShareGroup("g2")));

        assertEquals(2, store.getGroups().size());
        ShareGroup merged = (ShareGroup) store.getGroups().get(0);
        assertEquals("New name", merged.getSubtitle());
        assertEquals(1, merged.getRecords().size());
        assertEquals("Ann shared 1 photos", merged.getIconUrl());
        assertEquals(5000, merged.getLastUpdate());
        // loadHistory must also return 2 entries after the merge.
        assertEquals(StoragePaths.getInstance().loadHistory().size(), 2);
    }

    @Test
    public void recipientNumbersAreCheckedAndNotRepeated() throws Exception {
        // Both 11-digit numbers beginning 13 and 18 pass. One beginning 12 fails, as do numbers of
        // 10 and 12 digits.
        assertTrue(PhoneUtils.isValidPhoneNumber("13812345678"));
        assertTrue(PhoneUtils.isValidPhoneNumber("18812345678"));
        assertFalse(PhoneUtils.isValidPhoneNumber("12812345678"));
        assertFalse(PhoneUtils.isValidPhoneNumber("1381234567"));
        assertFalse(PhoneUtils.isValidPhoneNumber("138123456789"));
        logIn(ME);
        OnlineShareActivity create = Robolectric.buildActivity(OnlineShareActivity.class).setup().get();
        // Spaces around the number are accepted, but a space inside it makes the number invalid.
        assertTrue(create.addPhoneNumber(" 13900000003 "));
        assertFalse(create.addPhoneNumber("139 00000003"));
        // Adding the same number again shows the recp_exists toast and leaves one chip.
        create.addPhoneNumber("13900000003");
        assertEquals(create.getString(R.string.recp_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((LinearLayout) create.findViewById(R.id.vContactsContainer)).getChildCount());
        // Tapping the chip takes the recipient away.
        ((LinearLayout) create.findViewById(R.id.vContactsContainer)).getChildAt(0).performClick();
        // Removing the chip also empties recipients.
        assertEquals(0, create.recipients.size());
    }

    @Test
    public void contactsAreFilteredByNameAndKeepTheirChecksOnRecycledRows() throws Exception {
        contacts.add("AnnLee", ANN);
        contacts.add("Joan", "13900000002");
        contacts.add("Bob", "13900000003");
        // A contact saved with a number alone is named by it.
        contacts.add(null, "13900000004");
        // The main screen starts with no account yet. With no account, Member falls back to the
        // address book for the name.
        startMain();
        // With no account yet, a member is named from the address book.
        assertEquals("AnnLee", new Member(ANN).getDisplayName(RuntimeEnvironment.getApplication()));
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.lvContacts);
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        // Row 0, AnnLee, is checked. Then the same view is rebound to position 2. The selection
        // must still hold only AnnLee, so rebinding a recycled row leaves the checks alone.
        View row = adapter.getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.cbSelect)).setChecked(true);
        adapter.getView(2, row, list);
        assertEquals(1, picker.selection.getCount());
        assertEquals("AnnLee", picker.selection.getItem(0).getDisplayName());

        // "AN" matches AnnLee and Joan, so the match ignores case and may fall inside the name.
        // Joan comes second.
        adapter.getFilter().filter("AN");
        waitFor(() -> adapter.getCount() == 2);
        assertEquals("Joan", adapter.getContact(1).getDisplayName());
        // An empty filter brings back all 4 contacts. The contact saved without a name is last and
        // shown by its number.
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getCount() == 4);
        assertEquals("13900000004", adapter.getContact(3).getDisplayName());
        // Cancel finishes the picker.
        picker.findViewById(R.id.btnCancel).performClick();
        assertTrue(picker.isFinishing());
    }
}
