package android.pplive.media;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.IOException;

/**
 * Stand-in for the outside media SDK's thumbnail loader, handing on to the framework: an image's
 * thumbnail is its file scaled down, a video's is its first frame.
 */
public class ThumbnailLoader {
    private static final int SIZE = 96;

    public static Bitmap getThumbnail(ContentResolver resolver, int id, String path, int kind) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, SIZE, SIZE);
    }

    public static Bitmap createThumbnail(String path, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
            }
        }
    }
}
