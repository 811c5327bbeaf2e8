/*
 * Schedules or cancels one repeating daily broadcast to AlarmReceiver. setAlarm and unsetAlarm
 * reach the same alarm because both build it with pendingIntent().
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * The daily training reminder: an alarm that wakes AlarmReceiver at the chosen time every day.
 */
public class AlarmUtils {

    private static final int REQUEST_CODE = 100;

    /**
     * Example: asked for 07:30 at 08:00, today's 07:30 is already past, so the first alarm is
     * tomorrow at 07:30. A time equal to now also moves to tomorrow.
     */
    public static void setAlarm(Context context, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already past today starts tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device. Because the PendingIntent matches, calling this again
        // replaces the earlier alarm rather than adding a second one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent(context));
    }

    public static void unsetAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = pendingIntent(context);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent as well drops the token itself, not just the scheduled
        // alarm.
        pendingIntent.cancel();
    }

    /**
     * The same request code and target on every call give a matching PendingIntent, which is what
     * cancel and replace rely on.
     */
    private static PendingIntent pendingIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
