package com.ixraren.libra.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ixraren.libra.util.FileUtils;

// Extracts the first frame of a video file and shows it in an ImageView
public class VideoThumbnailTask extends AsyncTask {
	final GroupDetailActivity activity;
    private Bitmap thumbnail;
    private ImageView imageView;
    
    public VideoThumbnailTask(GroupDetailActivity activity) {
    	this.activity = activity;
    }

    /**
     * params[0] is the file path and params[1] the target view. An unreadable file or a failed
     * frame grab leaves thumbnail null and the view unchanged.
     */
    protected Void extractThumbnail(Object... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(params[0].toString());
            imageView = (ImageView)params[1];
            // Frame nearest time 0 microseconds, the start of the video.
            thumbnail = retriever.getFrameAtTime(0);
        } catch (Exception e) {
        } finally {
            FileUtils.release(retriever);
        }
        
        return null;
    }

    /**
     * Runs on the UI thread. It calls the base onPostExecute via super, not this class's override,
     * so it does not recurse.
     */
    protected void showThumbnail(Void v) {
        super.onPostExecute(v);
        if (thumbnail != null) {
        	imageView.setImageBitmap(thumbnail);
        }
    }

	@Override
	protected Object doInBackground(Object[] params) {
		return extractThumbnail(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showThumbnail((Void) result);
	}
}
