package com.ixraren.libra.ui;

import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.libra.FakeContacts;
import com.ixraren.libra.MediaStoreTest;
import com.ixraren.libra.R;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * A test on Wi-Fi, with the host's address book, that uses the share tab logged in as ME.
 */
public abstract class OnlineTest extends MediaStoreTest {
    static final String ME = "13812345678";
    static final String ANN = "13900000001";
    protected FakeContacts contacts;

    @Before
    public void onWifiWithContacts() {
        setWifi(true);
        contacts = Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
    }

    /** Pulls the list down from its top, or up from its bottom. */
    protected static void pull(PullToRefreshListView list, boolean fromTop) {
        float from = fromTop ? 100 : 500;
        float to = fromTop ? 500 : 100;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** The share tab of a started app, logged in as ME. */
    protected ShareActivity shareTab() throws Exception {
        MainActivity main = startMain();
        logIn(ME);
        ShareActivity share = tab(main, "2", ShareActivity.class);
        share.findViewById(R.id.btnIKnowIt).performClick();
        return share;
    }
}
