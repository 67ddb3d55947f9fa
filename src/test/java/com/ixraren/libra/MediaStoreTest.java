/*
 * Registers a new FakeMediaStore under the "media" authority before each test, so the app's media
 * queries reach it. The helpers write a real file to external storage and then insert a matching
 * row, and the insert notifies observers just as the platform store would. External storage is
 * mounted by AppTest's setup, which JUnit runs before this class's.
 */
package com.ixraren.libra;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A test with the host's media store, which holds the rows it adds.
 */
public abstract class MediaStoreTest extends AppTest {
    /**
     * One day in milliseconds; the product is computed as long because of the trailing 1000L.
     */
    protected static final long DAY = 24 * 3600 * 1000L;
    protected static final long MONDAY = 1765800000000L; // 2025-12-15, around noon in every time zone
    protected FakeMediaStore store;

    @Before
    public void setUpMediaStore() {
        // "media" is the authority of the platform's MediaStore URIs, so the image and video
        // content URIs resolve to this provider.
        store = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** A real JPEG file and its media store row. */
    protected File addImage(String name, long taken) throws Exception {
        // The file is placed in the root of the external storage directory, which AppTest has
        // already marked as mounted.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small real JPEG, so code that decodes the file finds a valid image and not an
            // empty file.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("datetaken", taken);
        // The row carries only the path and the time taken; the store adds the _id.
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /**
     * Adds an empty video file and gives it a duration, both in the store row and as the length
     * the Robolectric media player reports for that path.
     */
    protected File addVideo(String name, long taken, int duration) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        new FileOutputStream(file).close();
        // The media player shadow will report this duration for the file's path with no
        // preparation delay, so the empty file still plays as a clip of that length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("datetaken", taken);
        row.put("title", name);
        row.put("duration", duration);
        store.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

}
