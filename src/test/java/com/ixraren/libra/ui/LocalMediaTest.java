/*
 * Exercises the local gallery tab and the media preview screen against the media store set up by
 * MediaStoreTest. Photos and videos are added at times counted from MONDAY, the gallery is opened
 * from the main screen's first tab, and its rows are checked one day per row. From a row's cell a
 * preview opens, and the tests drive it with synthetic taps and two-finger pinches, a media player
 * whose data sources can be made to fail, and delete and save buttons. Each action is checked
 * through view state, store rows, files on disk, dialogs and toasts.
 */
package com.ixraren.libra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.libra.AppTest;
import com.ixraren.libra.MediaStoreTest;
import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.bean.Image;
import com.ixraren.libra.bean.Video;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.model.Size;
import com.ixraren.libra.util.DateUtils;
import com.ixraren.libra.util.MediaStoreHelper;
import com.ixraren.libra.widget.RemoteImageView;
import com.ixraren.libra.widget.VideoPlayView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class LocalMediaTest extends MediaStoreTest {
    private static FrameLayout cell(View row, int index) {
        LinearLayout lines = row.findViewById(R.id.listitem);
        return (FrameLayout) ((ViewGroup) lines.getChildAt(index / 3)).getChildAt(index % 3);
    }

    /**
     * Counts visible cells whose child 4 (the show-more overlay, as the first test uses it) is
     * hidden, so a cell covered by show-more is not counted as a shown photo.
     */
    private static int shownCells(View row) {
        int shown = 0;
        LinearLayout lines = row.findViewById(R.id.listitem);
        for (int i = 0; i < lines.getChildCount() * 3; i++) {
            if (cell(row, i).getVisibility() == View.VISIBLE && cell(row, i).getChildAt(4).getVisibility() != View.VISIBLE) {
                shown++;
            }
        }
        return shown;
    }

    /**
     * Loading is not finished when the tab opens, so this waits until the adapter has at least one
     * day row before returning.
     */
    private LocalActivity gallery() throws Exception {
        LocalActivity gallery = tab(startMain(), "0", LocalActivity.class);
        waitFor(() -> gallery.adapter.getCount() > 0);
        return gallery;
    }

    @Test
    public void theGalleryShowsEachDayWithShowMoreForABigDay() throws Exception {
        // Ten photos one second apart all fall on Monday, and the 125000 ms video a day later
        // makes a second, newer day; the adapter lists the newest day first.
        for (int i = 0; i < 10; i++) {
            addImage("p" + i + ".jpg", MONDAY + i * 1000);
        }
        addVideo("v.mp4", MONDAY + DAY, 125000);
        LocalActivity gallery = gallery();
        ListView list = gallery.findViewById(R.id.list);
        assertEquals(2, gallery.adapter.getCount());
        assertTrue(gallery.adapter.getItem(1) == gallery.items.get(1));

        View newest = gallery.adapter.getView(0, null, list);
        assertEquals(DateUtils.formatDateWithWeekday(MONDAY + DAY), ((TextView) newest.findViewById(R.id.datataken)).getText().toString());
        // The newest day holds only the video, whose 125 s duration reads as 02:05.
        assertEquals(1, shownCells(newest));
        assertEquals("02:05", ((TextView) cell(newest, 0).getChildAt(1)).getText().toString());

        View bigDay = gallery.adapter.getView(1, null, list);
        // A ten-photo day shows eight photos, and the ninth cell (index 8) carries show-more
        // instead of a photo; clicking it lets all ten show.
        assertEquals(8, shownCells(bigDay));
        View showMore = cell(bigDay, 8).getChildAt(4);
        assertEquals(View.VISIBLE, showMore.getVisibility());
        showMore.performClick();
        assertEquals(10, shownCells(gallery.adapter.getView(1, null, list)));

        // A new photo in the media store reloads the gallery.
        addImage("new.jpg", MONDAY + 3 * DAY);
        // The photo three days on starts a third day, and the waiting covers the reload the store
        // change sets off.
        waitFor(() -> gallery.adapter.getCount() == 3);
    }

    @Test
    public void daysAreGroupedOnlyWhileTheyFollowEachOther() {
        List<MediaItem> items = new ArrayList<>();
        // Times in list order: two on Monday, three on the day before, one five days before;
        // groupByDate only merges neighbouring items of the same day.
        for (long taken : new long[] {MONDAY, MONDAY + 1000, MONDAY - DAY, MONDAY - DAY, MONDAY - DAY, MONDAY - 5 * DAY}) {
            items.add(new Image(1, "x", taken));
        }
        // Each Size holds a day's first item index in width and last index in height, inclusive:
        // (0,1), (2,4) and (5,5); an empty list gives no days.
        List<Size> days = MediaStoreHelper.groupByDate(items);
        assertEquals(3, days.size());
        assertEquals(Arrays.asList(0, 1, 2, 4, 5, 5), Arrays.asList(days.get(0).width, days.get(0).height,
                days.get(1).width, days.get(1).height, days.get(2).width, days.get(2).height));
        assertTrue(MediaStoreHelper.groupByDate(new ArrayList()).isEmpty());
    }

    @Test
    public void aRowWithoutAFileAndAStoreWithoutVideosLeaveThePhotos() throws Exception {
        addImage("p.jpg", MONDAY);
        // A row with a date and no file path, and a store set to give no video cursor; neither may
        // cost the gallery its one real photo.
        ContentValues pathless = new ContentValues();
        pathless.put("datetaken", MONDAY);
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pathless);
        store.noVideoCursor = true;
        LocalActivity gallery = gallery();
        assertEquals(1, gallery.mediaList.size());
    }

    /**
     * Builds the row's view afresh, clicks the cell, and returns the preview activity that click
     * started.
     */
    private MediaPreviewActivity preview(LocalActivity gallery, int row, int index) {
        View view = gallery.adapter.getView(row, null, gallery.findViewById(R.id.list));
        cell(view, index).performClick();
        return next(gallery, MediaPreviewActivity.class);
    }

    /**
     * Down and up at the same point 10 ms apart make one tap; two such taps 100 ms apart form the
     * double tap below.
     */
    private static void tap(View view, float x, float y, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two fingers across the middle of a 400 px box, as its parent hands them to the view. */
    private static void fingers(View view, long at, int action, float gap) {
        // Finger 0 sits at x = 200 − gap / 2 and finger 1 at 200 + gap / 2, so a gap of 360 puts
        // them at 20 and 380.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 200 + (i == 0 ? -gap : gap) / 2;
            coords[i].y = 200;
        }
        // A plain down or up carries one pointer, the first finger; every other action carries
        // both.
        int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        MotionEvent event = MotionEvent.obtain(at, at, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // The event is mapped through the inverse of the view's own matrix, so once the view is
        // scaled the points arrive in its frame as a parent would pass them.
        Matrix toView = new Matrix();
        view.getMatrix().invert(toView);
        event.transform(toView);
        view.dispatchTouchEvent(event);
    }

    /** The gap between two fingers goes through the given sizes. */
    private static void pinch(View view, long at, float... gaps) {
        // Putting pointer index 1 in the action's index bits makes the pointer-down and pointer-up
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // With gaps 400, 360, 320, 270 the fingers go down at 400, move at +20, +40 and +60 ms,
        // and both lift at +80 ms.
        fingers(view, at, MotionEvent.ACTION_DOWN, gaps[0]);
        fingers(view, at, MotionEvent.ACTION_POINTER_DOWN | second, gaps[0]);
        for (int i = 1; i < gaps.length; i++) {
            fingers(view, at + 20 * i, MotionEvent.ACTION_MOVE, gaps[i]);
        }
        fingers(view, at + 20 * gaps.length, MotionEvent.ACTION_POINTER_UP | second, gaps[gaps.length - 1]);
        fingers(view, at + 20 * gaps.length, MotionEvent.ACTION_UP, gaps[gaps.length - 1]);
    }

    @Test
    public void thePreviewSwipesZoomsPhotosAndPlaysVideos() throws Exception {
        addImage("p.jpg", MONDAY);
        addVideo("v.mp4", MONDAY + 1000, 5000);
        // Row 0 cell 1 is the photo, since the video taken a second later comes first, so the
        // counter reads 2/2.
        MediaPreviewActivity preview = preview(gallery(), 0, 1);
        TextView count = preview.findViewById(R.id.count);
        assertTrue(count.getText().toString().endsWith("\n2/2"));

        // The photo zooms to twice its size on a double tap.
        android.support.v4.view.ViewPager pager = preview.findViewById(R.id.pager);
        // The list is newest first: the video, then the photo shown now.
        RemoteImageView photo = (RemoteImageView) preview.pageMap.get(preview.mediaList.get(1)).get().getCurrentView();
        // A 400 px layout puts the taps and the pinch centre at 200, 200 in the middle of the
        // photo.
        photo.layout(0, 0, 400, 400);
        long now = SystemClock.uptimeMillis();
        tap(photo, 200, 200, now);
        tap(photo, 200, 200, now + 100);
        // Each check idles the main looper by 20 ms so the zoom can advance until the scale
        // reaches 2.
        waitFor(() -> { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); return photo.getScaleX() == 2f; });
        // Pinched, it follows the fingers: from 360 px apart to 270 px is three quarters.
        pinch(photo, now + 1000, 400, 360, 320, 270);
        // From the double tap's 2×, 2 × 270 / 360 = 1.5; the 400 px gap at the downs plays no part
        // in the ratio.
        assertEquals(1.5f, photo.getScaleX(), 0.01f);

        // A swipe to the video; it plays from its play button, pauses from the bar, and the bars
        // hide after 5 s.
        pager.setCurrentItem(0);
        assertTrue(count.getText().toString().endsWith("\n1/2"));
        VideoPlayView video = (VideoPlayView) preview.pageMap.get(preview.mediaList.get(0)).get().getCurrentView();
        video.findViewById(R.id.play).performClick();
        // Playback is checked by waiting, since the player only reports playing some time after
        // the click.
        waitFor(() -> preview.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, video.findViewById(R.id.controll).getVisibility());
        video.findViewById(R.id.pause).performClick();
        assertFalse(preview.mediaPlayer.isPlaying());
        // After five idle seconds the title bar is gone, and a tap on the video's container shows
        // it again.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, preview.findViewById(R.id.vTitle).getVisibility());
        video.findViewById(R.id.vContainer).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.vTitle).getVisibility());
    }

    @Test
    public void aVideoThatCannotBePreparedGivesItsPlayButtonBack() throws Exception {
        File clip = addVideo("bad.mp4", MONDAY, 5000);
        // The player's data source for this clip throws an IOException on preparing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(clip.getPath()), new java.io.IOException("unreadable"));
        // Its cover can't be read either: the page keeps its default cover.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(clip.getPath()), new IllegalArgumentException("unreadable"));
        LocalActivity gallery = gallery();
        cell(gallery.adapter.getView(0, null, gallery.findViewById(R.id.list)), 0).performClick();
        // A controller is kept here, unlike the preview helper, so the screen can be destroyed at
        // the end.
        org.robolectric.android.controller.ActivityController<MediaPreviewActivity> controller = Robolectric.buildActivity(
                MediaPreviewActivity.class, shadowOf(gallery).getNextStartedActivity()).setup();
        MediaPreviewActivity preview = controller.get();
        VideoPlayView video = (VideoPlayView) preview.pageMap.get(preview.mediaList.get(0)).get().getCurrentView();
        video.findViewById(R.id.play).performClick();
        // A failed prepare leaves no dialog showing and puts the play button back, so a second tap
        // can try again and gets the invalid-file toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, video.findViewById(R.id.play).getVisibility());
        video.findViewById(R.id.play).performClick();
        assertEquals(preview.getString(R.string.local_video_file_invalid), ShadowToast.getTextOfLatestToast());
        // Closed, the screen is no longer kept by its pages.
        controller.pause().stop().destroy();
        // Destroying the screen clears its static instance.
        assertTrue(MediaPreviewActivity.instance == null);
    }

    @Test
    public void deletingRemovesTheFileAndItsRow() throws Exception {
        File kept = addImage("a.jpg", MONDAY);
        File deleted = addImage("b.jpg", MONDAY + 1000);
        // b.jpg is a second newer, so it is row 0 cell 0 and is the photo deleted.
        MediaPreviewActivity preview = preview(gallery(), 0, 0);
        preview.findViewById(R.id.delete).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        // Only a.jpg's row is left in the store, the gallery is flagged for refresh, and the
        // counter drops to 1/1.
        assertEquals(1, store.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        assertTrue(SettingsPrefs.getInstance().isGallaryNeedRefresh());
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.count)).getText().toString().split("\n")[1]);
    }

    @Test
    public void aRemotePhotoIsSavedToThePhone() throws Exception {
        startMain();
        logIn("13812345678");
        Image image = new Image(-1, addImage("up.jpg", MONDAY).getPath(), MONDAY);
        new com.ixraren.libra.upload.Uploader(image).start();
        // The photo is uploaded while logged in, and the test waits on its position before
        // building a remote copy of it.
        waitFor(() -> image.getPosition() == 3);
        Image remote = new Image();
        remote.setState(-2);
        remote.setDescription(image.getDescription());
        ArrayList<MediaItem> items = new ArrayList<>();
        items.add(remote);
        Intent intent = new Intent().putParcelableArrayListExtra("media", items);
        // The preview is opened directly with a "media" list holding the remote image alone.
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.save).getVisibility());
        RemoteImageView photo = (RemoteImageView) preview.pageMap.get(remote).get().getCurrentView();
        // The photo counts as loaded only once its drawable is not the group_share_default
        // placeholder.
        waitFor(() -> photo.getDrawable() != null
                && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.group_share_default);
        preview.findViewById(R.id.save).performClick();
        assertEquals(preview.getString(R.string.save_media_success), ShadowToast.getTextOfLatestToast());
        // Saving must leave the item's thumbnail as a real file on the phone.
        assertTrue(new File(preview.mediaList.get(0).getThumbnail()).exists());
    }
}
