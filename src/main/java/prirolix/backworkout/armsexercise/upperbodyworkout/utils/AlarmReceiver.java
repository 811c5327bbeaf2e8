/*
 * Turns the daily alarm broadcast into one notification on the training reminder channel. The
 * PendingIntent it attaches reopens MainActivity with the alarm extra. Every call builds the
 * channel, intent and notification from scratch, so no state is kept between alarms.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.MainActivity;

/**
 * Woken by the AlarmUtils alarm; posts the training reminder, whose tap opens MainActivity
 * flagged as opened by the alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "training_reminder";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later show no notification without a channel. Creating a channel whose
        // ID already exists only refreshes its name, so doing this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent open = new Intent(context, MainActivity.class);
        // MainActivity reads this extra: it clears the notifications and skips the sync.
        open.putExtra("IS_ALARM", true);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP finishes
        // activities above an existing MainActivity instead of stacking another one.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT keeps the extra current if the same PendingIntent is reused. Recent
        // Android versions require a mutability flag for apps that target them.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_info_outline_white_36dp)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.challenge_yourself))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // The fixed ID makes each new reminder replace the previous one instead of piling up;
        // auto-cancel removes it when tapped.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
