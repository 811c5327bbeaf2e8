package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TrainingDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlanActivityTest {

    @Test
    public void dayPlanListsItsExercisesAndStartsWithTheChosenRounds() {
        Realm realm = Realm.getDefaultInstance();
        UserSettings settings = realm.where(UserSettings.class).equalTo("user.id", 1).findFirst();
        realm.beginTransaction();
        settings.setRounds(1);
        realm.commitTransaction();
        int plans = realm.where(Plan.class).equalTo("level.id", 1).equalTo("day", 1).findAll().size();

        PlanActivity activity = Robolectric.buildActivity(PlanActivity.class,
                PlanActivity.getIntent(RuntimeEnvironment.getApplication(), 1, 1)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rows = activity.findViewById(R.id.exersice_container);
        assertEquals(plans, rows.getChildCount());
        TextView rounds = activity.findViewById(R.id.textview_rounds);
        assertEquals("1 round", rounds.getText().toString());

        activity.findViewById(R.id.minus_count).performClick();
        activity.findViewById(R.id.plus_count).performClick();
        activity.findViewById(R.id.plus_count).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 rounds", rounds.getText().toString());

        activity.findViewById(R.id.button_start_training).performClick();
        assertEquals(3, realm.where(UserSettings.class).equalTo("user.id", 1).findFirst().getRounds());
        realm.close();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aGuestsDeleteArchivesTheOwnTrainingAndClosesIt() {
        Realm realm = Realm.getDefaultInstance();
        User guest = RealmUtils.userModel(realm).getUserById(User.GUEST_ID);
        Level level = RealmUtils.levelModel(realm).createLevel(guest, "Mine",
                RealmUtils.trainingModel(realm).getById(TrainingDao.TYPE_OWN));
        Plan plan = new Plan();
        plan.setExercise(RealmUtils.exerciseModel(realm).getById(4));
        plan.setRepeats(10);
        RealmUtils.planModel(realm).createPlans(level, Collections.singletonList(plan));

        PlanActivity activity = Robolectric.buildActivity(PlanActivity.class,
                PlanActivity.getIntent(RuntimeEnvironment.getApplication(), level.getId(), 1)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.remove_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, realm.where(Level.class).equalTo("id", level.getId()).equalTo("archive", 1).count());
        assertTrue(activity.isFinishing());
        realm.close();
    }
}
