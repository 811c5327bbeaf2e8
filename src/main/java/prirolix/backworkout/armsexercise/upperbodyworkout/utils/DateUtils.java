package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Calendar-day helpers in the device time zone.
 */
public class DateUtils {

    /**
     * False when first is null, e.g. a stat with no training yet.
     */
    public static boolean sameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Compares calendar fields, not millis: 23:59 and 00:01 the next day differ, while 00:01
        // and 23:59 on one day match.
        return a.get(Calendar.ERA) == b.get(Calendar.ERA)
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when next falls on the calendar day after previous; false when previous is null.
     */
    public static boolean isConsecutive(Date previous, Date next) {
        if (previous == null || next == null) {
            return false;
        }
        // Adds a calendar day, not 24 hours, so a daylight-saving change doesn't break it; 23:00
        // and 08:00 the next day are consecutive.
        return sameDay(addDays(previous, 1), next);
    }

    /**
     * Formats with the app language; the pattern may hold quoted text, e.g. "'until' d MMMM".
     */
    public static String format(Context context, Date date, String pattern) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. An invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, LocaleUtils.getCurrentLocale(context)).format(date);
    }

    /**
     * Now moved by the given number of days.
     */
    public static Date addDays(int days) {
        return addDays(new Date(), days);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Rolls over months and years, so the 31st of a 31-day month plus 1 is the 1st of the next
        // month; negative days go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Whole minutes; the remaining seconds are dropped.
     */
    public static int secondsToMinutes(int seconds) {
        // For example, 125 seconds gives 2. Negative values round toward zero.
        return seconds / 60;
    }

    /**
     * Midnight at the start of the date's month.
     */
    public static Date firstDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The last millisecond of the date's month, so a range up to it covers the whole last day.
     */
    public static Date lastDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstDayOfMonth(date));
        calendar.add(Calendar.MONTH, 1);
        // The first of the next month at 00:00 minus 1 ms is the last day of this month at
        // 23:59:59.999.
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }
}
