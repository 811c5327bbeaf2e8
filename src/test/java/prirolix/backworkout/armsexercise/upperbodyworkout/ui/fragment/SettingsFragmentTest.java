/*
 * Hosts SettingsFragment in a plain AppCompatActivity and works its switches, boxes and dialogs.
 * It checks the guest's UserSettings in Realm, the scheduled alarms and the posted notification,
 * the language choice and the restart intent, the ad flag, and account removal against a local
 * backend. The controller field links open(), close() and any test that reads the host activity.
 * open must therefore come first, and close ends that host before a second open. Reopening builds
 * a new fragment, which shows whatever was stored.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication;
import static prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.InfoActivity;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.MainActivity;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import backend.FitAppsServer;

import io.realm.Realm;

import java.security.Permission;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Host of the last open() call; each open replaces it.
     */
    private ActivityController<AppCompatActivity> controller;

    /** Hosts the fragment the way MainActivity's settings tab does: one fragment filling the screen. */
    private View open() {
        // replace rather than add, so the fragment alone fills android.R.id.content; the view
        // returned is its R.id.container.
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().findViewById(R.id.container);
    }

    private void close() {
        // Runs the host all the way to destroy, so a later open() starts from stored values only.
        controller.pause().stop().destroy();
    }

    private static UserSettings guestSettings() {
        Realm realm = Realm.getDefaultInstance();
        UserSettings settings = realm.where(UserSettings.class).equalTo("user.id", User.GUEST_ID).findFirst();
        realm.close();
        return settings;
    }

    /** Presses the dialog's OK, the button the fragment's listener is attached to. */
    private static void confirm(AlertDialog dialog) {
        dialog.findViewById(R.id.ld_btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(View root, int id) {
        return ((CompoundButton) root.findViewById(id)).isChecked();
    }

    @Test
    public void settingsChangedOnScreenAreStoredAndSurviveReopening() {
        UserSettings before = guestSettings();
        // Each flag is stored as 0 or 1, so 1 minus the old value is its toggled value.
        int sound = before.getSound(), push = before.getPush();
        int laps = before.getMoreLapsSuggestion(), autoStart = before.getStartTrainingAfterRest();

        View root = open();
        // Sound is toggled through its box, and the other three flags through their switches.
        root.findViewById(R.id.sound_setting_box).performClick();
        root.findViewById(R.id.switch_push).performClick();
        root.findViewById(R.id.switch_laps).performClick();
        root.findViewById(R.id.switch_auto_start).performClick();
        root.findViewById(R.id.timeout_setting_box).performClick();
        // The timeout box opens a dialog with a NumberPicker. The 42 set there must become the
        // stored timeout and the 42 seconds label.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(42);
        confirm(dialog);
        shadowOf(Looper.getMainLooper()).idle();

        UserSettings stored = guestSettings();
        assertEquals(1 - sound, stored.getSound());
        assertEquals(1 - push, stored.getPush());
        assertEquals(1 - laps, stored.getMoreLapsSuggestion());
        assertEquals(1 - autoStart, stored.getStartTrainingAfterRest());
        assertEquals(42, stored.getTimeout());
        // Saving the changes must stamp lastModified.
        assertNotNull(stored.getLastModified());
        close();

        root = open();
        // After reopening, a switch is checked when the stored flag is 1. Here that means the old
        // flag was 0.
        assertEquals(sound == 0, checked(root, R.id.switch_sound));
        assertEquals(push == 0, checked(root, R.id.switch_push));
        assertEquals(laps == 0, checked(root, R.id.switch_laps));
        assertEquals(autoStart == 0, checked(root, R.id.switch_auto_start));
        assertEquals("42 seconds", ((TextView) root.findViewById(R.id.timeout_setting)).getText().toString());
    }

    @Test
    public void reminderIsScheduledAtChosenTimeOpensMainActivityAndIsCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        Realm realm = Realm.getDefaultInstance();
        // Notifications start off, so the first click turns them on.
        realm.beginTransaction();
        guestSettings().setNotification(0);
        realm.commitTransaction();
        realm.close();

        View root = open();
        // The time row stays hidden while notifications are off.
        assertEquals(View.GONE, root.findViewById(R.id.notification_time_box).getVisibility());
        root.findViewById(R.id.notification_setting_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, guestSettings().getNotification());
        // Turning notifications on stores 1, schedules one alarm and shows the time row.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(View.VISIBLE, root.findViewById(R.id.notification_time_box).getVisibility());

        root.findViewById(R.id.notification_time_box).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        confirm(dialog);
        assertEquals("07:30", ((TextView) root.findViewById(R.id.notification_time_setting)).getText().toString());
        // Choosing 07:30 keeps the count at one, so the alarm is replaced, not added. It repeats
        // once a day at 7:30 local time.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The alarm goes off: its broadcast reaches the manifest's receiver, which posts the reminder.
        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one notification must be posted, and its content intent must open MainActivity
        // with IS_ALARM set.
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("IS_ALARM", false));

        // Switching off stores 0 and cancels every alarm.
        root.findViewById(R.id.switch_notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, guestSettings().getNotification());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** Turns the fragment's System.exit into an exception the test catches, as the process would end there. */
    private static void chooseLanguage(View root, int position) {
        root.findViewById(R.id.language_box).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(position);
        // The replacement allows every permission check and throws only on exit, so clicking OK
        // must throw. The previous manager is put back in finally, whatever happens.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.ld_btn_yes).performClick();
            fail("the language change ends the process");
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void languageChangeRestartsTheAppInTheChosenLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        View root = open();
        // English is the label before any choice is made.
        assertEquals("English", ((TextView) root.findViewById(R.id.language_setting)).getText().toString());

        // Position 0, labelled System default after reopening, must start the launcher activity
        // with FLAG_ACTIVITY_CLEAR_TASK so the whole task starts over.
        chooseLanguage(root, 0);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(context).getString("language", null));
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent(),
                restart.getComponent());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The system default overrides nothing: screens keep the device's locale.
        Locale device = context.getResources().getConfiguration().getLocales().get(0);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals(device, info.getResources().getConfiguration().getLocales().get(0));
        close();

        root = open();
        assertEquals("System default", ((TextView) root.findViewById(R.id.language_setting)).getText().toString());
        // Position 1 forces Locale en on screens built afterwards, and they show the English app
        // title.
        chooseLanguage(root, 1);
        info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals(new Locale("en"), info.getResources().getConfiguration().getLocales().get(0));
        assertEquals("Upper Body Workout", ((TextView) info.findViewById(R.id.info_title)).getText().toString());
    }

    @Test
    public void removeAdsWithoutStoreLeavesAdsOn() {
        Context context = RuntimeEnvironment.getApplication();
        View root = open();
        // The remove-ads box is shown before any purchase.
        View removeAds = root.findViewById(R.id.remove_ad_box);
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        // With no store the click buys nothing, so ads stay on and the box stays visible.
        removeAds.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Utils.isAdRemoved(context));
        assertEquals(View.VISIBLE, removeAds.getVisibility());
    }

    @Test
    public void aDeleteThatTheServerRefusesKeepsTheAccountOnScreenOrAfterLeavingIt() throws Exception {
        // This test's own backend, stopped in finally even when an assertion fails.
        FitAppsServer server = TestMyApplication.startBackend();
        try {
            // The signed-in account has an expired token, and the server refuses the delete.
            int id = TestMyApplication.signedInWithExpiredToken(server, "tester");
            View root = open();
            root.findViewById(R.id.remove_account_box).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The loading view going GONE marks the request as done, and the refusal shows the
            // problem_with_removal toast.
            waitFor(() -> controller.get().findViewById(R.id.loading).getVisibility() == View.GONE);
            assertEquals(controller.get().getString(R.string.problem_with_removal), ShadowToast.getTextOfLatestToast());

            // refused once more after the screen was left
            root.findViewById(R.id.remove_account_box).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The second request may still be running when the host is destroyed; about a second
            // of idling gives its answer time to come back.
            close();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            // After both refusals the account is still the current user and its row is still in
            // Realm.
            assertEquals(id, UserUtils.getCurrentUserId(RuntimeEnvironment.getApplication()));
            Realm realm = Realm.getDefaultInstance();
            assertNotNull(RealmUtils.userModel(realm).getUserById(id));
            realm.close();
        } finally {
            server.stop();
        }
    }
}
