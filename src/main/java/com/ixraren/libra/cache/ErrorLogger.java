/*
 * Appends timestamped text entries to one log file in the app's data folder on external storage.
 * init must run first, because it creates the folder and the file and sets the shared static file
 * reference. Until init succeeds, log and clear do nothing. Each log call writes three separate
 * appends: a separator (skipped when the file is empty), the current time, then the message.
 */
package com.ixraren.libra.cache;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ErrorLogger {
	/**
	 * Set only by init, and only when storage is mounted and the folder exists or can be made;
	 * otherwise it stays null.
	 */
	private static File logFile = null;

	public static void init() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Resolves to the data folder plus "log/", the same folder that getLogPath builds on.
			String dir = StoragePaths.getDataPath("log/");
			File f = new File(dir);
			if ((f.exists() && f.isDirectory()) || f.mkdirs()) {
				logFile = new File(dir, "log.bin");

				if (!logFile.exists()) {
					try {
						logFile.createNewFile();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public static void log(String s) {
		if (logFile != null) {
			// Recreates the file if clear deleted it after init, since logFile still points at the
			// old path.
			if (!logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}

			// Skipping the separator on an empty file keeps the file from starting with blank
			// lines.
			if (logFile.length() > 0) {
				appendSeparator();
			}

			appendTimestamp();
			// The message follows the timestamp directly, with no space between them.
			write(s, true);
		}
	}

	/**
	 * Opens a new stream on each call; every caller here passes append as true, so existing text
	 * is kept.
	 */
	private static void write(String s, boolean append) {
		if (logFile != null) {
			// Closed when the write fails too.
			try (FileOutputStream fos = new FileOutputStream(logFile, append)) {
				fos.write(s.getBytes());
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getLogPath() {
		return StoragePaths.getDataPath("log/") + "log.bin";
	}

	public static void clear() {
		if (logFile != null) {
			logFile.delete();
		}
	}

	private static void appendSeparator() {
		write("\n\n ", true);
	}

	private static void appendTimestamp() {
		// Uses the default pattern and locale of SimpleDateFormat.
		write(new SimpleDateFormat().format(new Date()), true);
	}

}
