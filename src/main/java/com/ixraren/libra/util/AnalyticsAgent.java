/*
 * Times page views, appends each span to a per-session log file on external storage, and sends
 * those files when a new session starts. recordPageStart continues or opens a session in
 * StatisticPrefs. After a gap of more than 30 seconds, it refreshes device details, resets the
 * session start and calls sendAllLogFiles; it then remembers the page and its start time.
 * recordPageEnd appends that page's span to the file named by the session start, so it must follow
 * a recordPageStart. sendLogFile parses one file into a page list with a first start and a last
 * end, then sends a session bundle and a device bundle built from the static device fields.
 */
package com.ixraren.libra.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ixraren.libra.StatisticPrefs;
import com.ixraren.libra.UApplication;
import com.ixraren.libra.bean.UserSession;
import com.ixraren.libra.cache.ErrorLogger;
import com.ixraren.libra.cache.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AnalyticsAgent
{
  /**
   * Page from the latest recordPageStart, written out by the next recordPageEnd.
   */
  private static String currentPage;
  private static Long endTime;
  private static final String LOCALLOGPATH = "bip/";
  static String LOG_TAG = "BIPUtil";
  private static String appVersion;
  /**
   * Directory of session log files; sendAllLogFiles sends every file listed in it.
   */
  private static String bipDir = StoragePaths.getDataPath(LOCALLOGPATH);
  /**
   * Application context from initDeviceInfo; null means device details have not been read yet.
   */
  private static Context context;
  private static int cpuVersion;
  private static String deviceId;
  private static String deviceModel = Build.MODEL;
  private static String eventName = "deprected";
  private static int fieldA;
  /**
   * This value, together with fieldB, fieldK, fieldPE and fieldQ, goes out unchanged under bundle
   * keys AB, B, K, PE and Q.
   */
  private static int fieldAB = 1;
  private static int fieldB = 1;
  private static int fieldK = 0;
  private static int fieldPE = 1;
  private static int fieldQ = 12;
  /**
   * Set by recordPageStart; recordPageEnd unboxes it, so calling recordPageEnd first throws
   * NullPointerException.
   */
  private static Long startTime;
  /**
   * Read from prefs together with longitude at each new session; a latitude below -90 or a
   * longitude below -180 sends the GPS value empty.
   */
  private static float latitude;
  private static float longitude;
  private static String macAddress;
  private static String osVersion = Build.VERSION.RELEASE;
  private static int screenHeight;
  private static int screenWidth;
  private static String subscriberId;
  private static String userName;
  
  static
  {
    fieldA = 1;
  }
  
  /**
   * Joins the items with ',' between them and none at the end; a null or empty list gives "".
   * Example: "home:3" and "list:5" give "home:3,list:5". Items must be Strings, or the cast
   * throws.
   */
  private static String joinWithComma(List items)
  {
    StringBuilder builder = new StringBuilder();
    if ((items != null) && (items.size() > 0)) {
      for (int i = 0;; i++)
      {
        if (i >= items.size()) {
          return builder.toString();
        }
        if (i < items.size() - 1) {
          builder.append((String)items.get(i) + ",");
        } else {
          builder.append((String)items.get(i));
        }
      }
    }
    return builder.toString();
  }
  
  public static void recordPageEnd(Context ctx)
  {
    // Device details are re-read at every page end, whereas recordPageStart reads them only once.
    initDeviceInfo(ctx);
    StatisticPrefs prefs = StatisticPrefs.getInstance();
    Long sessionStart = prefs.getStartTime();
    // Stamps last activity at page end, so the next page start measures the 30-second gap from
    // this point.
    prefs.setLastActiveTime(currentTime());
    endTime = currentTime();
    // The formatted session start is the file name, so all pages of one session append to the same
    // file. The pattern is fixed, as a locale's own format may hold '/' or ':'.
    writeToDisk(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(sessionStart), currentPage, startTime.longValue(), endTime.longValue());
  }
  
  public static void recordPageStart(Context ctx, String page)
  {
    // Device details are read only on the first call; later calls reuse the stored context and
    // values.
    if (context == null) {
      initDeviceInfo(ctx);
    }
    StatisticPrefs prefs = StatisticPrefs.getInstance();
    Long lastActive = prefs.getLastActiveTime();
    Long sessionStart = prefs.getStartTime();
    // A null or -1 in either pref means there is no session yet, so one starts without sending
    // logs. Otherwise, with last activity at 100000, a time of 131000 opens a new session because
    // 101000 > 100000, but 130000 does not.
    if ((lastActive != null) && (lastActive.longValue() != -1L) && (sessionStart != null) && (sessionStart.longValue() != -1L))
    {
      // more than 30 seconds since the last activity: new session, send the stored logs
      if (currentTime().longValue() - 30000L > lastActive.longValue())
      {
        // Runs before sending so that the MAC, user and GPS fields are filled; the start time is
        // then reset, so later page ends write to a new file.
        collectDeviceInfo(context);
        prefs.setStartTime(currentTime());
        prefs.setLastActiveTime(currentTime());
        sendAllLogFiles();
      }
    }
    else
    {
      prefs.setStartTime(currentTime());
      prefs.setLastActiveTime(currentTime());
    }
    currentPage = page;
    // This is the page's own start; the session start stays in StatisticPrefs.
    startTime = currentTime();
  }
  
  // Appends a "page:seconds:start:end" line to the given log file.
  private static void writeToDisk(String fileName, String page, long start, long end)
  {
    // Without mounted external storage, the span is dropped.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      File dir = new File(bipDir);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      String path = bipDir + fileName;
      FileWriter writer = null;
      try
      {
        // Append mode keeps every page of a session in one file across calls.
        writer = new FileWriter(path, true);
        // Seconds are truncated: start 1000000 and end 1065500 give "home:65:1000000:1065500".
        writer.write(page + ":" + String.valueOf((end - start) / 1000L) + ":" + String.valueOf(start) + ":" + String.valueOf(end) + "\n");
      }
      catch (IOException e)
      {
        e.printStackTrace();
        ErrorLogger.log("BIP writeToDisk IOException.");
      }
      finally
      {
        if (writer != null) {
          try
          {
            writer.close();
          }
          catch (Exception e)
          {
            e.printStackTrace();
            ErrorLogger.log("BIP writeToDisk IOException.");
          }
        }
      }
    }
  }
  
  /**
   * Copies each bundle entry into a KeyValueEntry, with null values as "", passes the array to
   * b_2.a, and sends the returned string with empty headers through an HttpGetRequest run by a
   * StringLoadTask with the log path.
   */
  private static void sendBipMessage(String event, String filePath, Bundle bundle)
  {
    Map values = new HashMap();
    HashMap headers = new HashMap();
    Set<String> keys = bundle.keySet();
    // One slot per key, so the index never passes the end of the array.
    KeyValueEntry[] params = new KeyValueEntry[keys.size()];
    int index = 0;
    for (String key : keys)
    {
      values.put(key, bundle.getString(key));
      params[index] = new KeyValueEntry(key, bundle.getString(key) != null ? bundle.getString(key) : "");
      index++;
    }
    String message;
    try
    {
      // If this throws, the failure is logged and nothing is sent for this bundle.
      message = new com.b.a.a.b_2(com.b.a.a.c_2.App).a(params, null, null);
    }
    catch (Exception e)
    {
      ErrorLogger.log("DataLog Exception(BIP message cipher).");
      return;
    }
    HttpGetRequest request = new HttpGetRequest(message, headers);
    new StringLoadTask(request, filePath).execute(new Void[0]);
  }
  
  /**
   * Returns a three-slot array: the family ("ARM" or "INTEL"), the version as an Integer, and a
   * feature ("neon" or "atom"). A slot stays null when no line sets it, and later lines overwrite
   * earlier ones.
   */
  public static Object[] getCpuArchitecture()
  {
    Object[] result = new Object[3];
    try
    {
      FileInputStream fileStream = new FileInputStream("/proc/cpuinfo");
      InputStreamReader streamReader = new InputStreamReader(fileStream);
      BufferedReader reader = new BufferedReader(streamReader);
      try
      {
        for (;;)
        {
          String line = reader.readLine();
          if (line == null) {
            break;
          }
          // Only lines with exactly one ':' are read; all others are skipped.
          String[] parts = line.split(":");
          if (parts.length == 2)
          {
            String key = parts[0].trim();
            String value = parts[1].trim();
            if (key.compareTo("Processor") == 0)
            {
              // digits following "ARMv"
              String version = "";
              // For the value "ARMv7 Processor rev 10", scanning starts after "ARMv" at index 4
              // and stops at the space, giving 7. Without "ARMv" the scan starts at index 3, and
              // if no digits are there, parseInt throws and ends the read with the slots found so
              // far.
              for (int i = 4 + value.indexOf("ARMv"); i < value.length(); i++)
              {
                String digit = "" + value.charAt(i);
                if (!digit.matches("\\d")) {
                  break;
                }
                version = version + digit;
              }
              result[0] = "ARM";
              result[1] = Integer.valueOf(Integer.parseInt(version));
            }
            else if (key.compareToIgnoreCase("Features") == 0)
            {
              if (value.contains("neon")) {
                result[2] = "neon";
              }
            }
            else if (key.compareToIgnoreCase("model name") == 0)
            {
              if (value.contains("Intel"))
              {
                result[0] = "INTEL";
                result[2] = "atom";
              }
            }
            else if (key.compareToIgnoreCase("cpu family") == 0) {
              // Non-numeric family text throws and likewise ends the read.
              result[1] = Integer.valueOf(Integer.parseInt(value));
            }
          }
        }
      }
      finally
      {
        reader.close();
        streamReader.close();
        fileStream.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ErrorLogger.log("BIP getCpuArchitecture Exception.");
    }
    return result;
  }
  
  /**
   * Stores the application context, which later calls and collectDeviceInfo reuse, then refreshes
   * the screen, CPU, version and phone identifier fields.
   */
  private static void initDeviceInfo(Context ctx)
  {
    context = ctx.getApplicationContext();
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    screenHeight = metrics.heightPixels;
    screenWidth = metrics.widthPixels;
    // A cpuinfo with neither an ARMv processor line nor a cpu family, as on 64-bit ARM, gives 0.
    Object version = getCpuArchitecture()[1];
    cpuVersion = version == null ? 0 : Integer.valueOf(version.toString()).intValue();
    try
    {
      // On NameNotFoundException, appVersion keeps its previous value, which is null before any
      // success.
      appVersion = context.getPackageManager().getPackageInfo("com.ixraren.libra", 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    subscriberId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
  }
  
  /**
   * Sends one file as two messages, a session bundle with "A" set to 1 and a device bundle with
   * "A" set to 2, both carrying its path; an IOException while reading is printed and nothing is
   * sent.
   */
  private static void sendLogFile(String fileName)
  {
    String firstStart = null;
    BufferedReader reader = null;
    String path = bipDir + fileName;
    File file = new File(path);
    try
    {
      reader = new BufferedReader(new FileReader(file));
      List pages = new ArrayList();
      String lastPage = "";
      String lastEnd = null;
      for (;;)
      {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        String[] parts = line.split(":");
        // A line needs at least four ':'-separated fields, its start and end times numbers; a line
        // cut off by an interrupted write, alone or with the next record appended, is skipped. A
        // ':' in a page name shifts every field.
        if (parts.length >= 4 && parts[2].matches("\\d+") && parts[3].matches("\\d+"))
        {
          // Each record adds a "page:seconds" entry, such as "home:65".
          pages.add(parts[0] + ":" + parts[1]);
          lastPage = parts[0];
          if (firstStart == null) {
            firstStart = parts[2];
          }
          // The start comes from the first valid line and the end from the last, so the session
          // span covers all its pages in file order.
          lastEnd = parts[3];
        }
      }
      // The finally block closes the reader again; a second close of a BufferedReader has no
      // effect.
      reader.close();
      // A file without one whole line has nothing to send, and is dropped.
      if (firstStart == null) {
        deleteFile(path);
        return;
      }
      String pageList = joinWithComma(pages);
      Log.d(LOG_TAG, pageList);
      Log.d(LOG_TAG, "last page:" + lastPage);
      Log.d(LOG_TAG, "starttime:" + firstStart);
      Log.d(LOG_TAG, "endtime:" + lastEnd);
      Bundle bundle = new Bundle();
      bundle.putString("Action", "0");
      bundle.putString("A", String.valueOf(1));
      bundle.putString("B", String.valueOf(fieldB));
      bundle.putString("AB", String.valueOf(fieldAB));
      bundle.putString("C", String.valueOf(cpuVersion));
      bundle.putString("D", userName);
      bundle.putString("E", appVersion);
      bundle.putString("F", "Android-" + deviceId + "+" + macAddress);
      bundle.putString("G", deviceModel);
      // Coordinates go out as "lat:lon:0.00001".
      if (!(latitude < -90.0F) && !(longitude < -180.0F)) {
        bundle.putString("GPS", String.valueOf(latitude) + ":" + String.valueOf(longitude) + ":0.00001");
      } else {
        bundle.putString("GPS", "");
      }
      bundle.putString("H", osVersion);
      bundle.putString("AC", String.valueOf(cpuVersion));
      bundle.putString("RL", screenWidth + "x" + screenHeight);
      // String.valueOf turns a null subscriber ID into the text "null", while a null userName
      // under D is passed on as null.
      bundle.putString("O", String.valueOf(subscriberId));
      bundle.putString("K", String.valueOf(fieldK));
      bundle.putString("PE", String.valueOf(fieldPE));
      bundle.putString("Q", String.valueOf(fieldQ));
      bundle.putString("EF", lastPage);
      // Example: start 1000000 and end 1065000 give LT 1000, TT 1065 and AT 65.
      bundle.putString("LT", String.valueOf(Long.valueOf(firstStart).longValue() / 1000L));
      bundle.putString("TT", String.valueOf(Long.valueOf(lastEnd).longValue() / 1000L));
      bundle.putString("AT", String.valueOf((Long.parseLong(lastEnd) - Long.parseLong(firstStart)) / 1000L));
      bundle.putString("PT", pageList);
      sendBipMessage(eventName, path, bundle);
      // Repeats the device fields without the user, GPS, OS version or session times.
      Bundle deviceBundle = new Bundle();
      deviceBundle.putString("Action", "0");
      deviceBundle.putString("A", String.valueOf(2));
      deviceBundle.putString("B", String.valueOf(fieldB));
      deviceBundle.putString("AB", String.valueOf(fieldAB));
      deviceBundle.putString("C", String.valueOf(cpuVersion));
      deviceBundle.putString("E", appVersion);
      deviceBundle.putString("F", "Android-" + deviceId + "+" + macAddress);
      deviceBundle.putString("G", deviceModel);
      deviceBundle.putString("AC", String.valueOf(cpuVersion));
      deviceBundle.putString("RL", screenWidth + "x" + screenHeight);
      deviceBundle.putString("O", String.valueOf(subscriberId));
      deviceBundle.putString("K", String.valueOf(fieldK));
      deviceBundle.putString("PE", String.valueOf(fieldPE));
      deviceBundle.putString("Q", String.valueOf(fieldQ));
      sendBipMessage(eventName, path, deviceBundle);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (reader != null) {
        try
        {
          reader.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
          ErrorLogger.log(e.getMessage() != null ? e.getMessage() : "sendBipMessage Exception.");
        }
      }
    }
  }
  
  private static void sendAllLogFiles()
  {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      // Sends each file in whatever order File.list returns; a missing directory lists null, and
      // nothing is sent.
      String[] fileNames = new File(bipDir).list();
      if (fileNames != null) {
        for (int i = 0;; i++)
        {
          if (i >= fileNames.length) {
            return;
          }
          Log.d(LOG_TAG, "filename:" + fileNames[i]);
          sendLogFile(fileNames[i]);
        }
      }
    }
  }
  
  private static void collectDeviceInfo(Context ctx)
  {
    StatisticPrefs prefs = StatisticPrefs.getInstance();
    latitude = prefs.getLatitude();
    longitude = prefs.getLongitude();
    // Uses the static context rather than ctx, so initDeviceInfo must have run first, as
    // recordPageStart ensures.
    macAddress = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    UserSession session = UApplication.getInstance().getAccount();
    if (session != null) {
      userName = session.getUserId();
    } else {
      // When getAccount returns null, D is sent as "Anonymous".
      userName = "Anonymous";
    }
  }
  
  /**
   * A missing file is skipped; the result of delete is not checked.
   */
  static void deleteFile(String path)
  {
    File file = new File(path);
    if (file.exists())
    {
      Log.d(LOG_TAG, "delete:" + path);
      file.delete();
    }
  }
  
  private static Long currentTime()
  {
    Calendar calendar = Calendar.getInstance();
    // Adding 0 leaves the time unchanged, so this returns the current epoch time in milliseconds.
    calendar.add(Calendar.MILLISECOND, 0);
    return Long.valueOf(calendar.getTimeInMillis());
  }
}
