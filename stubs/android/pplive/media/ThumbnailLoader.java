package android.pplive.media;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Stand-in for the outside media SDK's thumbnail loader, handing on to the framework's
 * ThumbnailUtils: an image's thumbnail from its file, a video's from its first frame.
 */
public class ThumbnailLoader {
    public static Bitmap getThumbnail(ContentResolver resolver, int id, String path, int kind) {
        return ThumbnailUtils.createImageThumbnail(path, kind);
    }

    public static Bitmap createThumbnail(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }
}
