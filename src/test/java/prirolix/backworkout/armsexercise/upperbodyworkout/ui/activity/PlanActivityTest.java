/*
 * Robolectric tests for PlanActivity, the screen that shows one day of a level. The first test
 * checks that level 1 day 1 lists one row per stored plan, and that the rounds stepper saves its
 * value to the guest's settings when training starts. The other tests share deleteOwnTraining,
 * which creates an own-training level for a user, opens its plan and confirms the delete. The
 * delete cases are a guest, whose level is archived and the screen closed, and a user from
 * signedInWithExpiredToken with a server id, whose refused delete keeps the level and the screen.
 * The last case is a user from signedIn whose level has no server id, which is archived at once.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication;
import static prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import backend.FitAppsServer;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlanActivityTest {

    @Test
    public void dayPlanListsItsExercisesAndStartsWithTheChosenRounds() {
        Realm realm = Realm.getDefaultInstance();
        // Rounds are set to 1 first so the label's starting text is known.
        UserSettings settings = realm.where(UserSettings.class).equalTo("user.id", User.GUEST_ID).findFirst();
        realm.beginTransaction();
        settings.setRounds(1);
        realm.commitTransaction();
        // The expected row count is read from Realm rather than fixed, so it follows whatever
        // plans level 1 day 1 holds.
        int plans = realm.where(Plan.class).equalTo("level.id", 1).equalTo("day", 1).findAll().size();

        PlanActivity activity = Robolectric.buildActivity(PlanActivity.class,
                PlanActivity.getIntent(RuntimeEnvironment.getApplication(), 1, 1)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rows = activity.findViewById(R.id.exersice_container);
        assertEquals(plans, rows.getChildCount());
        TextView rounds = activity.findViewById(R.id.textview_rounds);
        // One round uses the singular label.
        assertEquals("1 round", rounds.getText().toString());

        // Starting from 1, minus leaves 1, and then two presses of plus give 3. The test relies on
        // rounds not going below 1.
        activity.findViewById(R.id.minus_count).performClick();
        activity.findViewById(R.id.plus_count).performClick();
        activity.findViewById(R.id.plus_count).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 rounds", rounds.getText().toString());

        // Starting the training saves the chosen rounds to the guest's settings and records an
        // intent to WorkoutActivity.
        activity.findViewById(R.id.button_start_training).performClick();
        assertEquals(3, realm.where(UserSettings.class).equalTo("user.id", User.GUEST_ID).findFirst().getRounds());
        realm.close();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Opens the plan of a new own training of the user, with the given server id (0: not sent),
     * and confirms its delete.
     */
    private static PlanActivity deleteOwnTraining(Realm realm, User user, int externalId) {
        // The level gets one plan, exercise 4 with 10 repeats, so the plan screen has a row to
        // show.
        Level level = RealmUtils.levelModel(realm).createLevel(user, "Mine",
                RealmUtils.trainingModel(realm).getById(TrainingDao.TYPE_OWN));
        // External id 0 marks the level as never sent; any other value makes its delete go to the
        // server.
        realm.beginTransaction();
        level.setExternalId(externalId);
        realm.commitTransaction();
        Plan plan = new Plan();
        plan.setExercise(RealmUtils.exerciseModel(realm).getById(4));
        plan.setRepeats(10);
        RealmUtils.planModel(realm).createPlans(level, Collections.singletonList(plan));

        PlanActivity activity = Robolectric.buildActivity(PlanActivity.class,
                PlanActivity.getIntent(RuntimeEnvironment.getApplication(), level.getId(), 1)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The remove button asks for confirmation; only the dialog's positive button deletes.
        activity.findViewById(R.id.remove_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the local part of the delete. A delete that goes to the server is waited for
        // by the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aGuestsDeleteArchivesTheOwnTrainingAndClosesIt() {
        Realm realm = Realm.getDefaultInstance();
        PlanActivity activity = deleteOwnTraining(realm, RealmUtils.userModel(realm).getUserById(User.GUEST_ID), 0);

        // For a guest, the level is archived and the plan screen finishes.
        assertEquals(1, realm.where(Level.class).equalTo("archive", 1).equalTo("name", "Mine").count());
        assertTrue(activity.isFinishing());
        realm.close();
    }

    @Test
    public void aDeleteThatTheServerRefusesKeepsTheTrainingAndSaysSo() throws Exception {
        // The backend is stopped in finally even when an assertion fails.
        FitAppsServer server = TestMyApplication.startBackend();
        try {
            Realm realm = Realm.getDefaultInstance();
            int id = TestMyApplication.signedInWithExpiredToken(server, "tester");
            PlanActivity activity = deleteOwnTraining(realm, RealmUtils.userModel(realm).getUserById(id), 7);
            // This delete goes to the backend, so the test waits for the loading view to hide
            // before checking the outcome.
            waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);

            assertEquals(0, realm.where(Level.class).equalTo("archive", 1).equalTo("name", "Mine").count());
            // After the refusal, the level is not archived, the screen stays open, and a
            // removal-problem toast is shown.
            assertFalse(activity.isFinishing());
            assertEquals(activity.getString(R.string.problem_with_removal), ShadowToast.getTextOfLatestToast());
            realm.close();
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSignedInDeleteOfAnUnsentTrainingArchivesItAtOnce() throws Exception {
        FitAppsServer server = TestMyApplication.startBackend();
        try {
            Realm realm = Realm.getDefaultInstance();
            // This user comes from signedIn, and the level has external id 0. The test checks the
            // result right after the helper's idle, without waiting on the backend.
            int id = TestMyApplication.signedIn(server, "tester");
            PlanActivity activity = deleteOwnTraining(realm, RealmUtils.userModel(realm).getUserById(id), 0);

            assertEquals(1, realm.where(Level.class).equalTo("archive", 1).equalTo("name", "Mine").count());
            assertTrue(activity.isFinishing());
            realm.close();
        } finally {
            server.stop();
        }
    }
}
