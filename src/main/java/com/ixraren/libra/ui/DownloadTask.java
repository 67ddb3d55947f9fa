/*
 * Downloads the file whose URL is held in the activity's mediaItem description into the media
 * directory, and reports byte progress to the activity's progress views. On success it stores the
 * saved path on the item, returns it with result code 19, opens a preview unless a preview started
 * this screen, and finishes. On failure it deletes any partial file and offers cancel or retry; on
 * cancel it only deletes the partial file. The task reads and writes the activity's mediaUrl,
 * mediaTitle and views directly.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.libra.R;
import com.ixraren.libra.cache.StoragePaths;
import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.util.BitmapDiskCache;
import com.ixraren.libra.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DownloadTask extends AsyncTask<MediaItem, Integer, Boolean> {
	final VideoDownloadActivity activity;
	/**
	 * Stays null until the directory exists, so the cleanup paths test it before use.
	 */
	private File targetFile;

	public DownloadTask(VideoDownloadActivity activity) {
		this.activity = activity;
	}

	private void openPreview(MediaItem item) {
		Intent intent = new Intent(activity, MediaPreviewActivity.class);
		ArrayList<MediaItem> playlist = new ArrayList<MediaItem>();
		playlist.add(item);
		intent.putParcelableArrayListExtra("media", playlist);
		activity.startActivity(intent);
	}

	@Override
	protected Boolean doInBackground(MediaItem... params) {
		boolean isSuccess = true;
		// The execute params are ignored; an empty URL fails the task before any network access.
		String urlString = activity.mediaItem.getDescription();
		if (!TextUtils.isEmpty(urlString)) {
			activity.mediaUrl = StoragePaths.getMediaDir();
			// mediaUrl is the directory and mediaTitle the file name; onPostExecute joins them by
			// plain concatenation.
			activity.mediaTitle = BitmapDiskCache.toFileName(urlString);
			try {
				URL url = new URL(urlString);
				HttpURLConnection c = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					c = (HttpURLConnection) url
							.openConnection();
					c.connect();

					int length = c.getContentLength();
					// getContentLength is -1 when the server sends no length, and this value
					// becomes the progress bar's max.
					publishProgress(new Integer[] { 0, length });

					is = c.getInputStream();
					File saveFile = new File(activity.mediaUrl);
					if (!saveFile.exists()) {
						if (!saveFile.mkdirs())
							return false;
					}

					targetFile = new File(activity.mediaUrl,
							activity.mediaTitle);
					if (targetFile.exists()) {
						targetFile.delete();
					}
					targetFile.createNewFile();
					fos = new FileOutputStream(targetFile);

					long total = 0;
					byte[] buf = new byte[1024];
					int len;
					while ((len = is.read(buf)) > 0) {
						total += len;
						fos.write(buf, 0, len);
						// Example: after three full reads of a 5000-byte file the update is (3072,
						// 5000).
						publishProgress(new Integer[] { (int) total, length });
					}

					is.close();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				} finally {
					// Closed on every path, a failed one too.
					FileUtils.closeQuietly(is);
					FileUtils.closeQuietly(fos);
					if (c != null) {
						c.disconnect();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				return false;
			}
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			activity.mediaItem.setName(activity.mediaUrl
					+ activity.mediaTitle);
			// getCallingActivity is read next, so this activity must have been started for a
			// result.
			activity.setResult(19, new Intent().putExtra("DOWNLOAD_FILE_PATH", activity.mediaItem.getName()));
			// The preview that asked for the file plays it itself; other callers get a preview.
			if (!MediaPreviewActivity.class.getName().equals(activity.getCallingActivity().getClassName())) {
				openPreview(activity.mediaItem);
			}
			activity.finish();
		}
		else {
			// The partial file is removed before the dialog; retry starts a new task.
			if (targetFile != null && targetFile.exists()) {
				targetFile.delete();
			}
			AlertDialog excep = new AlertDialog.Builder(activity)
					.setTitle(R.string.software_update_alert)
					.setMessage(R.string.update_failure)
					.setNegativeButton(R.string.cancel,
							new ExitDialogListener(this))
					.setPositiveButton(R.string.retry,
							new RetryClickListener(this)).create();
			excep.show();
		}

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// values[0] is the bytes so far and values[1] the length; each update hides progressView,
		// which onPreExecute showed.
		activity.progressView.setVisibility(View.INVISIBLE);
		activity.progressBar.setMax(values[1]);
		activity.progressBar.setProgress(values[0]);
		activity.progressText.setText(activity.formatSizeText(values[0], values[1]));
	}

	@Override
	protected void onCancelled() {
		if (targetFile != null && targetFile.exists()) {
			targetFile.delete();
		}
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressView.setVisibility(View.VISIBLE);
	}

}
