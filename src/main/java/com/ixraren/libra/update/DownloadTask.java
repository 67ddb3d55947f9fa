/*
 * Downloads the update package named in an UpdateInfo to the public download folder on a
 * background thread and shows a horizontal progress dialog meanwhile. When done, it either opens
 * the system installer or offers a retry. onPreExecute creates the dialog before doInBackground
 * runs, and download needs the dialog to exist so it can set the maximum. Cancelling the dialog
 * cancels the task through DownloadCancelListener; onCancelled then deletes the partial file and,
 * for a forced update, ends the process.
 */
package com.ixraren.libra.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.ixraren.libra.R;
import com.ixraren.libra.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

	final static String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download";

	Context context;

	private ProgressDialog progressDialog;

	UpdateInfo info;

	private File apkFile;

	/**
	 * Set only when the download folder cannot be created, and shown after the generic failure
	 * text.
	 */
	private String errorMessage;

	public DownloadTask(Context context, UpdateInfo info) {
		this.context = context;
		this.info = info;
	}

	/**
	 * Opens the package with ACTION_VIEW and the package-archive MIME type; FLAG_ACTIVITY_NEW_TASK
	 * lets this start from a context that is not an activity.
	 */
	private void showInstallPrompt(Context context) {
		if (!apkFile.exists()) {
			new AlertDialog.Builder(context).setTitle(R.string.update_failure_tips)
					.setMessage(R.string.update_failure_apk_not_found).setPositiveButton(R.string.yes, null).create()
					.show();
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		}
	}

	protected Boolean download(Void... params) {
		boolean result = false;
		if (info.getUrl() == null) {
			return result;
		}
		URL url = null;
		try {
			url = new URL(info.getUrl());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return result;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {

			conn = (HttpURLConnection) url.openConnection();

			conn.connect();
			// getContentLength returns -1 when the server sends no length, and the dialog then
			// gets -1 as its maximum.
			int totalSize = conn.getContentLength();
			progressDialog.setMax(totalSize);

			is = conn.getInputStream();

			byte[] data = new byte[1024];
			int size = 0, add = 0;

			File dir = new File(DOWNLOAD_DIR);
			if (!dir.exists() && !dir.mkdirs()) {
				errorMessage = this.context.getResources().getString(R.string.sd_mkdir_failed);
				return false;
			}

			// The name joins the app name and the version name: app name A with version 2.1 gives
			// A2.1.apk, and any older file of that name is replaced.
			apkFile = new File(DOWNLOAD_DIR, context.getResources().getString(R.string.app_name) + info.getVersionName() + ".apk");

			if (apkFile.exists()) {
				apkFile.delete();
			}

			apkFile.createNewFile();

			fos = new FileOutputStream(apkFile);

			// read returns -1 at the end of the stream. add is the running byte count; after three
			// full reads it is 3072, which becomes the dialog's progress.
			while ((size = is.read(data)) > 0) {
				add += size;
				fos.write(data, 0, size);
				publishProgress(add);
			}

			is.close();
			fos.close();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		} finally {
			// Runs on every path, including after the explicit closes above.
			FileUtils.closeQuietly(is);
			FileUtils.closeQuietly(fos);
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

	/**
	 * On failure the partial file is removed, and the failure dialog offers a retry that uses a
	 * new task.
	 */
	protected void finish(Boolean result) {
		progressDialog.dismiss();
		if (result == true) {
			showInstallPrompt(this.context);
		} else {
			if (apkFile != null && apkFile.exists()) {
				apkFile.delete();
			}
			new AlertDialog.Builder(this.context).setTitle(this.context.getResources().getString(R.string.software_update_alert))
					.setMessage(this.context.getResources().getString(R.string.update_failure) + (errorMessage == null ? "" : errorMessage)).setPositiveButton(R.string.retry, new RetryClickListener(this))
					.setNegativeButton(R.string.try_it_later, null).create().show();
		}
	}

	protected void updateProgress(Integer... values) {
		// The message switches from waiting to downloading with the first progress value.
		progressDialog.setMessage(this.context.getResources().getString(R.string.downloading));
		progressDialog.setProgress(values[0]);
		super.onProgressUpdate(values);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return download(params);
	}

	@Override
	protected void onCancelled() {
		if (apkFile != null && apkFile.exists()) {
			apkFile.delete();
		}
		if (info.isForced()) {
			Toast.makeText(this.context, R.string.exit_on_forced_update, Toast.LENGTH_LONG).show();
			// A forced update cannot be skipped, so cancelling its download ends the process.
			System.exit(0);
		} else {
			Toast.makeText(this.context, R.string.update_canceled, Toast.LENGTH_SHORT).show();
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		finish(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(this.context.getResources().getString(R.string.waiting_to_download));
		progressDialog.show();
		// Cancelling the progress dialog calls cancel(true) on this task.
		progressDialog.setOnCancelListener(new DownloadCancelListener(this));
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

}
