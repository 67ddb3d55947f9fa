/*
 * AsyncTask that looks up an image path in BitmapCache and, on a miss, loads it from file. The
 * lookup and load run on a background thread, and the result is set on the ImageView on the main
 * thread. If both return null, the view is given null.
 */
package com.ixraren.libra.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ixraren.libra.util.BitmapCache;

public class ImageLoadTask extends AsyncTask<String, Void, Void> {

	private ImageView view;
	private Bitmap bitmap;
	
	public ImageLoadTask(ImageView view) {
		this.view = view;
	}

	@Override
	protected Void doInBackground(String... values) {
		// Only the first execute argument is used, as both the cache key and the file path.
		bitmap = BitmapCache.getInstance().getCachedBitmap(values[0]);
		if (bitmap == null) {
			bitmap = BitmapCache.getInstance().loadBitmapFromFile(values[0]);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			// Any exception from the view is ignored, which leaves the view unchanged.
			view.setImageBitmap(bitmap);
		} catch (Exception e) {
		}
	}

}
