/*
 * When installed as the default uncaught exception handler, writes a crash report through
 * ErrorLogger as separate entries: the exception message and cause, one line per stack frame, the
 * app version when the application context is set, and the device model and SDK level. It then
 * ends the process. It reads the context field of the UApplication given at construction, so the
 * version entry is skipped if the crash happens before that field is assigned.
 */
package com.ixraren.libra;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixraren.libra.cache.ErrorLogger;

class CrashHandler implements Thread.UncaughtExceptionHandler {

	final UApplication application;
	CrashHandler(UApplication application) {
		this.application = application;
	}

	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		// Prints the full trace to standard error before the shorter entries below are logged.
		ex.printStackTrace();

		// Collect exception information
		String message = "uncaught exception:" + (ex.getMessage() == null ? "" : "\n" + ex.getMessage());

		ErrorLogger.log(message + (ex.getCause() == null ? "" : "\n" + ex.getCause().toString()));

		// stack trace
		StackTraceElement[] stackTrace = ex.getStackTrace();
		// Each frame becomes one entry, such as "com.a.B,run,B.java,42". A frame with no file name
		// prints "null" in that position.
		for (int i = 0; i < stackTrace.length; i++) {
			StackTraceElement stackTraceElement = stackTrace[i];
			String stackInfo = stackTraceElement.getClassName() + "," +
					stackTraceElement.getMethodName() + "," +
					stackTraceElement.getFileName() + "," +
					stackTraceElement.getLineNumber();
			ErrorLogger.log(stackInfo);
		}

		if (application.context != null) {
			try {
				PackageInfo pi = application.context.getPackageManager().getPackageInfo(
						application.context.getPackageName(), PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					// A missing versionName is logged as the literal text "null".
					String versionName = pi.versionName == null ? "null" : pi.versionName;
					String versionCode = pi.versionCode + "";
					String summary = "verNm:" + versionName + ",verCode:" + versionCode;
					ErrorLogger.log(summary);
				}
			} catch (PackageManager.NameNotFoundException e) {
				ErrorLogger.log("an error occured when collect package info" + e.getMessage() +e.getCause());
			}
		}

		String phoneInfo = "mtype: " + android.os.Build.MODEL + ", sdk: " + android.os.Build.VERSION.SDK_INT;
		ErrorLogger.log(phoneInfo);

		// Exit status 0 ends the process here. No earlier default handler is kept or called, so
		// the exception goes nowhere else.
		System.exit(0);
	}
}
