package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
