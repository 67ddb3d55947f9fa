/*
 * Loads a video cover in the background. doInBackground grabs a frame from videoPlayer.localPath.
 * onPostExecute then runs on the UI thread and puts the frame into coverImage when one was found.
 */
package com.ixraren.libra.widget;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.ixraren.libra.util.FileUtils;

public class ThumbnailTask extends AsyncTask<String, Void, Void> {

    private Bitmap thumbnail;

    final VideoPlayView videoPlayer;

    public ThumbnailTask(VideoPlayView videoPlayer) {
        super();
        this.videoPlayer = videoPlayer;
    }

    /**
     * params are unused; the path comes from videoPlayer.localPath. Errors reading the file or the
     * frame are swallowed, leaving thumbnail null.
     */
    protected Void extractFrame(String... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPlayer.localPath);
            // A time of 0 microseconds asks for a frame at or near the start.
            this.thumbnail = retriever.getFrameAtTime(0);
        } catch (Exception e) {
        } finally {
            // This runs whether extraction succeeded or threw, so the retriever is always handed
            // to FileUtils.release.
            FileUtils.release(retriever);
        }
        return null;
    }

    protected void showThumbnail(Void result) {
        super.onPostExecute(result);
        if (this.thumbnail != null) {
            videoPlayer.coverImage.setImageBitmap(this.thumbnail);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return extractFrame(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showThumbnail(result);
    }
}
