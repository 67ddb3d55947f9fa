/*
 * Turns timestamps into display strings in the device's default time zone. The relative formats
 * show the clock time for the same day, a yesterday label, a weekday name within the current week,
 * or a short date for anything older. formatRelativeTimeFromString parses "yyyy-MM-dd HH:mm:ss"
 * text with parseTime and passes the millis to formatRelativeTimeLocalized.
 */
package com.ixraren.libra.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ixraren.libra.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * Sunday first, indexed by Calendar.DAY_OF_WEEK minus 1 (Sunday is 1, Saturday 7).
     */
    public static final String[] weekDayNames = {
        "星期日",  "星期一",
        "星期二", "星期三",
        "星期四",  "星期五",
        "星期六"
    };
    
    /**
     * Parsed in the device's default time zone. A time that does not match gives 0.
     */
    public static long parseTime(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }
    
    public static String formatRelativeTime(long time) {
        String output = "";
        long now = System.currentTimeMillis();
        long elapsed = now - time;
        // A time in the future yields an empty string.
        if (elapsed < 0) {
            return output;
        }

        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DAY_OF_WEEK);
        // Counts whole 24-hour periods back from now, not calendar days: 23:00 last night, checked
        // at 08:00, gives 0 and shows "23:00".
        int days = (int)(elapsed / (1000 * 60 * 60 * 24));

        if (days == 0) {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            output = df.format(new Date(time));
        } else if (days == 1) {
            output = "昨天";
        } else if (days >= 2 && days < (today - 1)) {
            output = weekDayNames[today - days - 1];
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
            output = df.format(new Date(time));
        }
        return output;
    }
    
    public static String formatRelativeTimeLocalized(Context context, long time) {
        String output  = "";
        long now = System.currentTimeMillis();
        long elapsed = now - time;
        if (elapsed < 0) {
            return output;
        }

        // The time is formatted first so the labels below are prefixed to it with no space, e.g.
        // the yesterday string followed by "14:05".
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        output = df.format(new Date(time));
        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DAY_OF_WEEK);
        int days = (int)(elapsed / (1000 * 60 * 60 * 24));

        if (days == 0) {
            // same day: time only
        } else if (days == 1) {
            output = context.getResources().getString(R.string.yesterday) + output;
        } else if (days >= 2 && days < (today - 1)) {
            output = weekDayNames[today - days - 1] + output;
        } else {
            SimpleDateFormat df2 = new SimpleDateFormat("yy-MM-dd HH:mm");
            output = df2.format(new Date(time));
        }
        return output;
    }
    
    public static String formatRelativeTimeFromString(Context context, String time) {
        // An unparsable string gives 0, which shows as the epoch's date in the older-date format.
        return formatRelativeTimeLocalized(context, parseTime(time));
    }
    
    public static String formatDateWithWeekday(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Weekday of the given time, not of today.
        return df.format(new Date(time)) + " " + weekDayNames[cal.get(Calendar.DAY_OF_WEEK)-1];
    }
    
    public static String formatDateTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date(time));
    }

}
