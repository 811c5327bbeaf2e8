/*
 * Robolectric tests for ProgressActivity on level 1. The guest's UserStat decides what the go
 * button and the day grid do: days1 holds the finished days, and lastTrainingDate holds the last
 * training. setGuestStat writes both fields and guestDays1 reads days1 back, each with its own
 * short-lived Realm instance. Scenarios covered: a later day is blocked, a second training on the
 * same day needs a confirmation, and reset clears the level. A level with 21 recorded days starts
 * over at day 1.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;

import io.realm.Realm;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static void setGuestStat(int days1, Date lastTraining) {
        Realm realm = Realm.getDefaultInstance();
        UserStat stat = realm.where(UserStat.class).equalTo("user.id", User.GUEST_ID).findFirst();
        realm.beginTransaction();
        stat.setDays1(days1);
        stat.setLastTrainingDate(lastTraining);
        realm.commitTransaction();
        realm.close();
    }

    private static int guestDays1() {
        Realm realm = Realm.getDefaultInstance();
        int days = realm.where(UserStat.class).equalTo("user.id", User.GUEST_ID).findFirst().getDays1();
        realm.close();
        return days;
    }

    private static ProgressActivity openLevel(int levelId) {
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class,
                ProgressActivity.getIntent(RuntimeEnvironment.getApplication(), levelId)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpensPlan(ProgressActivity activity, int day) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), next.getComponent().getClassName());
        // Every test here opens level 1, so the plan intent must carry level id 1.
        assertEquals(1, next.getIntExtra(PlanActivity.LEVEL_ID, 0));
        assertEquals(day, next.getIntExtra(PlanActivity.DAY, 0));
    }

    @Test
    public void goOpensTheDayAfterTheFinishedOnesAndLaterDaysWait() {
        // Three finished days with the last training yesterday. The go button should open day 4,
        // while grid cell 5 (the sixth day) shows the finish-previous-days dialog and starts
        // nothing.
        setGuestStat(3, new Date(System.currentTimeMillis() - DAY_MS));
        ProgressActivity activity = openLevel(1);

        RecyclerView grid = activity.findViewById(R.id.progress_recyclerview);
        grid.getChildAt(5).performClick();
        assertEquals(activity.getString(R.string.finish_previous_days),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.button_go_plan).performClick();
        assertOpensPlan(activity, 4);
    }

    @Test
    public void secondTrainingOnTheSameDayAsksFirst() {
        // A last training dated now makes the go button ask first. Only the dialog's positive
        // button then opens day 4.
        setGuestStat(3, new Date());
        ProgressActivity activity = openLevel(1);

        activity.findViewById(R.id.button_go_plan).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.more_1_training), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertOpensPlan(activity, 4);
    }

    @Test
    public void resetClearsTheLevelAndAFinishedLevelStartsOver() {
        // With 6 days and no date, the restore button is visible. Confirming the reset sets days1
        // to 0 and hides the button.
        setGuestStat(6, null);
        ProgressActivity activity = openLevel(1);
        View restore = activity.findViewById(R.id.restore_button);
        assertEquals(View.VISIBLE, restore.getVisibility());

        restore.performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, guestDays1());
        assertEquals(View.GONE, restore.getVisibility());

        // With 21 days recorded, the go button is expected to reset days1 to 0 and open day 1.
        setGuestStat(21, null);
        activity.findViewById(R.id.button_go_plan).performClick();
        assertEquals(0, guestDays1());
        assertOpensPlan(activity, 1);
    }
}
