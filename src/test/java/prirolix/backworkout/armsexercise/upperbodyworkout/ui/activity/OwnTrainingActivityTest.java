/*
 * Robolectric tests that drive the own-training screens end to end against the default Realm. The
 * list screen's button opens the plan editor, exercises are added through the chooser and the add
 * screen, and the name dialog saves a level whose day-1 plans are then read back from Realm. Each
 * activity is built from the intent its predecessor recorded, and results from AddExerciseActivity
 * are handed to the plan screen with receiveResult. The delete tests cover a guest, whose level is
 * archived locally, and a user from signedInWithExpiredToken against a local backend, whose
 * refused delete leaves the level in place. The helpers start, idle and findEditText are also used
 * by the random training tests.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication;
import static prirolix.backworkout.armsexercise.upperbodyworkout.TestMyApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TrainingDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import backend.FitAppsServer;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OwnTrainingActivityTest {

    @Test
    public void ownTrainingIsBuiltFromChosenExercisesAndRunsItsPlan() {
        // One Realm instance stays open for the whole test so it can query what the screens wrote;
        // it is closed at the end.
        Realm realm = Realm.getDefaultInstance();
        OwnTrainingActivity list = start(OwnTrainingActivity.class, null);
        list.findViewById(R.id.fab).performClick();
        // The fab records an intent instead of launching anything, so the plan editor is built
        // from that intent and gets exactly the extras the list screen set.
        OwnPlanActivity plan = start(OwnPlanActivity.class, shadowOf(list).getNextStartedActivity());

        // The first exercise is chooser cell 0 with plus pressed twice; the second is cell 1 with
        // its default count.
        int first = addExercise(plan, 0, 2);
        int second = addExercise(plan, 1, 0);
        // Once plans exist, the save button must be visible.
        assertEquals(View.VISIBLE, plan.findViewById(R.id.save_button).getVisibility());
        plan.findViewById(R.id.save_button).performClick();
        confirmName("Morning arms");

        // The level is found by the typed name, and its training must be the own-training type.
        Level level = realm.where(Level.class).equalTo("name", "Morning arms").findFirst();
        assertEquals(TrainingDao.TYPE_OWN, level.getTraining().getId());
        // Day-1 plans come back in the order the exercises were added, so index 0 is the first
        // exercise.
        RealmResults<Plan> plans = RealmUtils.planModel(realm).getPlansByLevelAndDay(level.getId(), 1);
        assertEquals(2, plans.size());
        assertEquals(first, plans.get(0).getExercise().getId());
        // count reads repeats or time by exercise type; after two presses of plus, the test
        // expects 12.
        assertEquals(12, count(plans.get(0)));
        assertEquals(second, plans.get(1).getExercise().getId());
        assertTrue(plan.isFinishing());

        // The new training heads the list; a tap opens its plan at day 1.
        idle();
        // The list updates after the idle above, and the new training is expected at adapter
        // position 0.
        RecyclerView levels = list.findViewById(R.id.recyclerview_own_levels);
        View row = levels.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Morning arms", ((TextView) row.findViewById(R.id.own_level_name)).getText().toString());
        // The count label uses the plural form for two plans.
        assertEquals("2 exercises", ((TextView) row.findViewById(R.id.own_exercise_count)).getText().toString());
        row.performClick();
        // Tapping the row records an intent to PlanActivity that carries the saved level's id as
        // LEVEL_ID.
        Intent run = shadowOf(list).getNextStartedActivity();
        assertEquals(level.getId(), run.getIntExtra(PlanActivity.LEVEL_ID, 0));
        PlanActivity planScreen = start(PlanActivity.class, run);
        // The plan screen shows one row per stored plan.
        assertEquals(2, ((LinearLayout) planScreen.findViewById(R.id.exersice_container)).getChildCount());
        realm.close();
    }

    @Test
    public void editSavesANewLevelAndArchivesTheOldOneThenDeleteArchivesIt() {
        Realm realm = Realm.getDefaultInstance();
        User guest = realm.where(User.class).equalTo("id", User.GUEST_ID).findFirst();
        // The level and its plans are seeded directly through the models, so the test starts in
        // the editor without going through the chooser.
        Level old = RealmUtils.levelModel(realm).createLevel(guest, "Evening back",
                RealmUtils.trainingModel(realm).getById(TrainingDao.TYPE_OWN));
        List<Plan> seed = new ArrayList<>();
        // Both plans get repeats 10 and time 30; count later reads one or the other by type. After
        // editing, the first is expected at 9 and the second at 30.
        for (int exerciseId : new int[]{4, 10}) {
            Plan plan = new Plan();
            plan.setExercise(RealmUtils.exerciseModel(realm).getById(exerciseId));
            plan.setRepeats(10);
            plan.setTime(30);
            seed.add(plan);
        }
        RealmUtils.planModel(realm).createPlans(old, seed);

        // Edit: the first exercise goes from 10 to 9 repeats.
        OwnPlanActivity edit = start(OwnPlanActivity.class,
                OwnPlanActivity.getIntent(RuntimeEnvironment.getApplication(), old.getId()));
        // The editor opens with one row per seeded plan.
        RecyclerView rows = edit.findViewById(R.id.recyclerview_own_plans);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Clicking the row's click_handler starts AddExerciseActivity with the plan's current
        // repeats, 10, as its REPEATS extra.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_handler).performClick();
        Intent request = shadowOf(edit).getNextStartedActivity();
        assertEquals(10, request.getIntExtra(AddExerciseActivity.REPEATS, 0));
        AddExerciseActivity add = start(AddExerciseActivity.class, request);
        // One press of minus takes the count from 10 to 9 before the plan is added back.
        add.findViewById(R.id.minus_count).performClick();
        add.findViewById(R.id.button_add_plan).performClick();
        // The result is delivered by hand, because the add screen was built separately from the
        // editor.
        shadowOf(edit).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        edit.findViewById(R.id.save_button).performClick();
        // Passing null keeps the prefilled name, which confirmName requires to be non-empty.
        confirmName(null);

        // Saving an edit keeps the old level but marks it archived (archive 1). The edits go into
        // a new unarchived level with the same name.
        assertEquals(1, realm.where(Level.class).equalTo("id", old.getId()).equalTo("archive", 1).count());
        Level edited = realm.where(Level.class).equalTo("name", "Evening back").equalTo("archive", 0).findFirst();
        RealmResults<Plan> plans = RealmUtils.planModel(realm).getPlansByLevelAndDay(edited.getId(), 1);
        assertEquals(9, count(plans.get(0)));
        assertEquals(30, count(plans.get(1)));
        // After saving, the editor starts PlanActivity for the new level with CLEAR_TOP set.
        Intent reopened = shadowOf(edit).getNextStartedActivity();
        assertEquals(edited.getId(), reopened.getIntExtra(PlanActivity.LEVEL_ID, 0));
        assertTrue((reopened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Delete (guest: local) by long press and confirmation.
        OwnTrainingActivity list = start(OwnTrainingActivity.class, null);
        // A fresh list screen is built so it reflects the archived old level and the new one.
        RecyclerView levels = list.findViewById(R.id.recyclerview_own_levels);
        int before = levels.getAdapter().getItemCount();
        // A long press on row 0, which holds the edited level, opens a confirmation dialog; its
        // positive button deletes.
        levels.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // For a guest, the delete only archives the level locally and drops one row from the list.
        assertEquals(1, realm.where(Level.class).equalTo("id", edited.getId()).equalTo("archive", 1).count());
        assertEquals(before - 1, levels.getAdapter().getItemCount());
        realm.close();
    }

    @Test
    public void aDeleteThatTheServerRefusesKeepsTheTrainingAndSaysSo() throws Exception {
        // A local backend is started for this test and stopped in finally, so a failing assertion
        // does not leave it running.
        FitAppsServer server = TestMyApplication.startBackend();
        try {
            Realm realm = Realm.getDefaultInstance();
            // The user comes from signedInWithExpiredToken, and the level is created for that
            // user.
            User user = RealmUtils.userModel(realm).getUserById(TestMyApplication.signedInWithExpiredToken(server, "tester"));
            Level level = RealmUtils.levelModel(realm).createLevel(user, "Evening back",
                    RealmUtils.trainingModel(realm).getById(TrainingDao.TYPE_OWN));
            // Realm only allows writes to a managed object inside a transaction. External id 7
            // gives the level a server id, so its delete goes to the backend.
            realm.beginTransaction();
            level.setExternalId(7);
            realm.commitTransaction();

            OwnTrainingActivity list = start(OwnTrainingActivity.class, null);
            RecyclerView levels = list.findViewById(R.id.recyclerview_own_levels);
            levels.findViewHolderForAdapterPosition(0).itemView.performLongClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The delete goes through the backend, so the test polls until the loading view is
            // hidden instead of only idling the looper.
            waitFor(() -> list.findViewById(R.id.loading).getVisibility() == View.GONE);

            // After the refusal, the level must not be archived, the list must still show it, and
            // a removal-problem toast must be shown.
            assertEquals(0, realm.where(Level.class).equalTo("id", level.getId()).equalTo("archive", 1).count());
            assertEquals(1, levels.getAdapter().getItemCount());
            assertEquals(list.getString(R.string.problem_with_removal), ShadowToast.getTextOfLatestToast());
            realm.close();
        } finally {
            server.stop();
        }
    }

    /**
     * Adds the exercise at a position of the chooser's grid through AddExerciseActivity, pressing plus
     * the given number of times, and returns its id.
     */
    private static int addExercise(OwnPlanActivity plan, int position, int plus) {
        // The fab on the plan screen records the intent to the chooser, which is then built from
        // it.
        plan.findViewById(R.id.fab).performClick();
        Intent request = shadowOf(plan).getNextStartedActivity();
        ChooseExerciseActivity chooser = start(ChooseExerciseActivity.class, request);
        RecyclerView grid = chooser.findViewById(R.id.recyclerview_exercises);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Choosing a cell finishes the chooser and starts AddExerciseActivity with FORWARD_RESULT.
        // With that flag, the add screen's result goes to the plan screen rather than to the
        // chooser.
        assertTrue(chooser.isFinishing());
        Intent addIntent = shadowOf(chooser).getNextStartedActivity();
        assertTrue((addIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        AddExerciseActivity add = start(AddExerciseActivity.class, addIntent);
        for (int i = 0; i < plus; i++) {
            add.findViewById(R.id.plus_count).performClick();
        }
        add.findViewById(R.id.button_add_plan).performClick();
        // The forwarded result reaches the plan screen that started the chooser.
        shadowOf(plan).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The exercise id is read from the add intent's extra, which is the id the test later
        // expects in the saved plan.
        return addIntent.getIntExtra(AddExerciseActivity.EXERCISE_ID, 0);
    }

    /**
     * Returns repeats for a TYPE_REPEATS exercise and time for any other type. For example, a plan
     * with repeats 10 and time 30 counts as 10 or 30.
     */
    private static int count(Plan plan) {
        return plan.getExercise().getType() == Exercise.TYPE_REPEATS ? plan.getRepeats() : plan.getTime();
    }

    /**
     * Confirms the name dialog, typing the name first unless it is null.
     */
    private static void confirmName(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's text field is found by searching its decor view, so the helper does not
        // depend on the field's id.
        EditText input = findEditText(dialog.getWindow().getDecorView());
        assertNotNull(input);
        if (name != null) {
            input.setText(name);
        } else {
            // With no name to type, the field must already hold one, as it does when an existing
            // level is edited.
            assertFalse(input.getText().toString().isEmpty());
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the confirm lets the save work posted to the main looper finish before the
        // caller asserts.
        idle();
    }

    /**
     * Searches depth first and returns the first EditText found in child order, or null if the
     * tree has none.
     */
    static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * setup runs the create, start and resume steps, and visible attaches the window so views can
     * be clicked and laid out. The idle that follows flushes work those steps posted.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    /**
     * Runs the tasks queued on the main looper that are due now, such as adapter updates and
     * dialog callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
