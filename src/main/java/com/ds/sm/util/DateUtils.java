package com.ds.sm.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings in the formats the screens and the server use, and time/pace labels.
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    private static float toFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** yyyy-MM-dd */
    public static String TodayDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /** yyyyMMdd, as the server's "day" fields. */
    public static String TodayDate2() {
        return format("yyyyMMdd", new Date());
    }

    /** yyyy年MM月dd日 */
    public static String TodayDate3() {
        return format("yyyy年MM月dd日", new Date());
    }

    /** "yyyy.MM_dd": month part and day part split by "_". */
    public static String TodayShare() {
        return format("yyyy.MM_dd", new Date());
    }

    /** yyyy-MM-dd HH:mm */
    public static String TodayTime() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    /** MM月dd日 of the day that lies the given number of days back. */
    public static String TodayMonDay(int days) {
        return format("MM月dd日", daysAgo(days));
    }

    /** yyyy-MM-dd of the day that lies the given number of days back. */
    public static String TodayMonDay_up(int days) {
        return format("yyyy-MM-dd", daysAgo(days));
    }

    /** yyyy-MM-dd of a time in milliseconds. */
    public static String daytime(String millis) {
        try {
            return format("yyyy-MM-dd", new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String dateToString(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** Unix seconds of "yyyy年MM月dd日 HH:mm"; 0 when it does not parse. */
    public static long getTime(String time) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).parse(time).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** First day of the month (1-12), 00:00:00. */
    public static Date getSupportBeginDayofMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getTime();
    }

    /** Last day of the month (1-12), 23:59:59. */
    public static Date getSupportEndDayofMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        c.add(Calendar.SECOND, -1);
        return c.getTime();
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour. */
    public static String Spacetime(String seconds) {
        int s = (int) toFloat(seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Minutes as "hh:mm:ss" / "mm:ss". */
    public static String Minstime(String minutes) {
        return Spacetime(String.valueOf((int) (toFloat(minutes) * 60)));
    }

    /** A minute count for display next to a minutes unit: whole or one decimal. */
    public static String minuteFormat(String minutes) {
        return new DecimalFormat("0.#").format(toFloat(minutes));
    }

    /** Pace in minutes per km as 6'05". */
    public static String Space(float pace) {
        if (Float.isNaN(pace) || Float.isInfinite(pace) || pace <= 0) {
            return "--";
        }
        int total = Math.round(pace * 60);
        return String.format(Locale.US, "%d'%02d\"", total / 60, total % 60);
    }
}
