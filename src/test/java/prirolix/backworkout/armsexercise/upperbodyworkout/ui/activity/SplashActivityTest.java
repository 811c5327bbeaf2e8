/*
 * A single Robolectric test: with the intro marked as shown, launching SplashActivity starts
 * MainActivity and leaves the next alarm scheduled at 08:00 local time.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void theStartArmsTheReminderAndAfterTheIntroOpensTheMainScreen() {
        // Marks the intro as already shown, the case in which the test expects MainActivity to be
        // started next.
        Utils.markIntroShown(RuntimeEnvironment.getApplication(), true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the tasks queued on the main looper, so anything the splash posts during start-up
        // has run before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // a fresh install's settings have the daily reminder on at 08:00
        ShadowAlarmManager alarms = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE));
        // The trigger time is read through a default Calendar, so hour and minute are compared in
        // the local time zone.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }
}
