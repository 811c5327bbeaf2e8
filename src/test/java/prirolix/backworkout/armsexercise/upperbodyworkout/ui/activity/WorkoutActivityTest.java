/*
 * Drives WorkoutActivity on Robolectric by clicking its buttons and moving the main looper's
 * clock. It then follows the started intents through IntermediaryActivity to FinishActivity,
 * MainActivity or PlanActivity. Each test first writes the guest's UserSettings with settings()
 * and then starts a level and day. Results are checked on screen and in the default Realm: the
 * History row a finish saves, the Transaction bonuses dated at its end, UserStat's next day and
 * the stored rounds. One Realm instance per test, opened in setUp and closed in tearDown, serves
 * every query helper.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.PreparationFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.RestFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.TrainingFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkoutActivityTest {

    /**
     * Opened before each test and closed after it. The helpers history, bonus and settings all
     * query through it, so they only work inside a test method.
     */
    private Realm realm;

    @Before
    public void setUp() {
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /**
     * Writes the guest row in one transaction. Sound is always turned off and rounds are always
     * reset to 1, so a lap count in a test starts from one. The tests treat timeout as seconds of
     * countdown and the other two arguments as 0/1 flags. If there were no guest row, findFirst
     * would give nothing and setSound would throw a NullPointerException, so the row must already
     * exist.
     */
    private void settings(int timeout, int autoStart, int laps) {
        UserSettings settings = realm.where(UserSettings.class).equalTo("user.id", User.GUEST_ID).findFirst();
        realm.beginTransaction();
        settings.setSound(0);
        settings.setTimeout(timeout);
        settings.setStartTrainingAfterRest(autoStart);
        settings.setMoreLapsSuggestion(laps);
        settings.setRounds(1);
        realm.commitTransaction();
    }

    /**
     * Runs the main-looper tasks that are already due without moving the clock; idleFor is used
     * instead wherever a countdown has to advance.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the click so the fragment changes and dialogs it posts are in place before the
     * caller asserts.
     */
    private static void click(WorkoutActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Tells which workout step is on screen: PreparationFragment, TrainingFragment or RestFragment
     * in the tests below.
     */
    private static Fragment shown(WorkoutActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setup() runs create, start and resume with the intent that WorkoutActivity.getIntent builds
     * for that level and day; the idle lets the first fragment settle.
     */
    private static WorkoutActivity start(int levelId, int day) {
        WorkoutActivity activity = Robolectric.buildActivity(WorkoutActivity.class,
                WorkoutActivity.getIntent(RuntimeEnvironment.getApplication(), levelId, day)).setup().get();
        idle();
        return activity;
    }

    /**
     * which is a DialogInterface.BUTTON_* constant. Only the most recently shown AlertDialog is
     * answered, so the dialog meant must be the last one opened.
     */
    private static void answer(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    /**
     * Follows the hop through IntermediaryActivity to the finish screen.
     */
    private static FinishActivity openFinish(WorkoutActivity activity) {
        // The workout's next started intent must be the hop. Only create() is run on
        // IntermediaryActivity, and that alone is expected to start FinishActivity, whose setup()
        // then lays out the results.
        Intent hop = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntermediaryActivity.class.getName(), hop.getComponent().getClassName());
        IntermediaryActivity intermediary = Robolectric.buildActivity(IntermediaryActivity.class, hop).create().get();
        Intent finish = shadowOf(intermediary).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        FinishActivity finishActivity = Robolectric.buildActivity(FinishActivity.class, finish).setup().get();
        idle();
        return finishActivity;
    }

    /** Takes the rest of level 3's day 5, a rest day, and opens its finish screen. */
    private static FinishActivity finishRestDay() {
        WorkoutActivity activity = start(3, 5);
        click(activity, R.id.button_rest);
        return openFinish(activity);
    }

    /**
     * Finds the History row by the id FinishActivity got in its intent. A missing extra falls back
     * to 0 and leaves findFirst with nothing.
     */
    private History history(FinishActivity finish) {
        return realm.where(History.class).equalTo("id", finish.getIntent().getIntExtra(FinishActivity.HISTORY_ID, 0)).findFirst();
    }

    /**
     * The exact match on date ties a bonus to one finish, because each bonus transaction is
     * expected to carry the history's end date.
     */
    private Transaction bonus(History history, int type) {
        return realm.where(Transaction.class).equalTo("user.id", User.GUEST_ID).equalTo("date", history.getEndDate())
                .equalTo("type", type).findFirst();
    }

    @Test
    public void wholeDayRunsThroughPreparationExercisesAndTimerToTheFinishScreen() {
        // Ten-second timeout, no auto-start and no extra lap, so every step here moves only on a
        // click or on the exercise's own timer.
        settings(10, 0, 0);
        WorkoutActivity activity = start(1, 1);

        // Day 1 of level 1: four exercises with repeats, then one of 20 seconds.
        assertTrue(shown(activity) instanceof PreparationFragment);
        assertEquals("Get ready", text(activity, R.id.textview_rest));
        // The four repeat exercises are each started and skipped by button. After each one the
        // preparation screen reads Rest, not the Get ready shown before the first.
        for (int i = 0; i < 4; i++) {
            click(activity, R.id.next_exercise_button);
            assertTrue(shown(activity) instanceof TrainingFragment);
            click(activity, R.id.button_next_training);
            assertTrue(shown(activity) instanceof PreparationFragment);
            assertEquals("Rest", text(activity, R.id.textview_rest));
        }
        click(activity, R.id.next_exercise_button);
        // The fifth exercise runs on its own timer. Five seconds in it reads 14, and 16 more
        // seconds, 21 in all, carry it to Finish!.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("14", text(activity, R.id.textview_timer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("Finish!", text(activity, R.id.textview_timer));
        click(activity, R.id.button_next_training);

        FinishActivity finish = openFinish(activity);
        History history = history(finish);
        assertEquals(1, history.getDay());
        assertEquals(1, history.getLevel().getId());
        assertEquals(1, history.getRounds());

        // Every guest transaction dated at the finish counts. Their sum must match the points text
        // and their number must match the grid's item count, so the finish screen shows exactly
        // what this day earned.
        RealmResults<Transaction> earned = realm.where(Transaction.class).equalTo("user.id", User.GUEST_ID)
                .equalTo("date", history.getEndDate()).findAll();
        assertNotNull(bonus(history, TransactionDao.TYPE_TRAINING_BONUS));
        int points = 0;
        for (Transaction t : earned) {
            points += t.getPoints();
        }
        assertEquals(points + " points", text(finish, R.id.textview_training_points));
        assertEquals("0 min", text(finish, R.id.textview_training_minutes));
        RecyclerView grid = finish.findViewById(R.id.recyclerview_final);
        assertEquals(earned.size(), grid.getAdapter().getItemCount());

        UserStat stat = realm.where(UserStat.class).equalTo("user.id", User.GUEST_ID).findFirst();
        Level level = realm.where(Level.class).equalTo("id", 1).findFirst();
        // Finishing day 1 moves level 1's next day to 2.
        assertEquals(2, stat.getNextDayByLevel(level));
    }

    @Test
    public void restDayIsSavedWithoutLengthAndEarnsTheRestBonus() {
        settings(10, 0, 0);
        // Day 5 of level 3 opens on RestFragment instead of preparation.
        WorkoutActivity activity = start(3, 5);
        assertTrue(shown(activity) instanceof RestFragment);

        click(activity, R.id.button_rest);
        History history = history(openFinish(activity));
        assertEquals(5, history.getDay());
        // A rest day stores 0 seconds of training.
        assertEquals(0, history.getSeconds());
        assertNotNull(bonus(history, TransactionDao.TYPE_REST_BONUS));
    }

    @Test
    public void extraLapIsOfferedAfterTheLastExerciseAndKeptInTheSettings() {
        // The third argument, 1, turns the extra-lap question on.
        settings(10, 0, 1);
        WorkoutActivity activity = start(3, 1);
        // The number of Plan rows for level 3 day 1 is used as the count of exercises in one lap.
        int exercises = realm.where(Plan.class)
                .equalTo("level.id", 3).equalTo("day", 1).findAll().size();

        // Lap 0 is answered yes, so the whole list runs again. Lap 1 is answered no and the day
        // ends, which gives two rounds.
        for (int lap = 0; lap < 2; lap++) {
            for (int i = 0; i < exercises; i++) {
                assertTrue(shown(activity) instanceof PreparationFragment);
                click(activity, R.id.next_exercise_button);
                // Timed exercises are skipped with the button as well.
                click(activity, R.id.button_next_training);
            }
            // Yes the first time round, no the second.
            answer(lap == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }

        History history = history(openFinish(activity));
        assertEquals(2, history.getRounds());
        // The accepted lap is written back to the guest settings as well as to History; settings()
        // had set rounds to 1.
        assertEquals(2, realm.where(UserSettings.class).equalTo("user.id", User.GUEST_ID).findFirst().getRounds());
    }

    @Test
    public void preparationStartsTheExerciseByItselfOnlyWhenSetAndNoDialogIsOpen() {
        // Five-second countdown with auto-start on: after 6 seconds the preparation screen must
        // have turned into training by itself.
        settings(5, 1, 0);
        WorkoutActivity activity = start(1, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shown(activity) instanceof TrainingFragment);

        // While the leave question is open the countdown ends without moving on.
        click(activity, R.id.button_next_training);
        // Back pressed on the preparation screen opens the leave question. The countdown then runs
        // out under the dialog, and the screen must stay on preparation.
        activity.onBackPressed();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shown(activity) instanceof PreparationFragment);
        answer(DialogInterface.BUTTON_NEGATIVE);

        // Same day with auto-start off: 6 seconds pass and nothing advances. The earlier activity
        // is never finished, so both activities stay alive to the end of the test.
        settings(5, 0, 0);
        WorkoutActivity manual = start(1, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shown(manual) instanceof PreparationFragment);
    }

    @Test
    public void secondFinishOnTheSameDateEarnsTheFlatTwenty() {
        settings(10, 0, 0);
        finishRestDay();
        History history = history(finishRestDay());
        assertEquals(20, bonus(history, TransactionDao.TYPE_REST_BONUS).getPoints());
    }

    /**
     * Stops the activity and lets 30 seconds of clock pass while it is stopped. That is longer
     * than both the 5-second preparation and the exercise timer. The activity is then brought back
     * to the front.
     */
    private static void leaveAndReturn(ActivityController<WorkoutActivity> controller) {
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.start().resume();
    }

    @Test
    public void countdownsStoppedByLeavingTheAppRunAgainOnReturn() {
        // Auto-start is on, so the first exercise is reached by waiting, not by a click.
        settings(5, 1, 0);
        ActivityController<WorkoutActivity> controller = Robolectric.buildActivity(WorkoutActivity.class,
                WorkoutActivity.getIntent(RuntimeEnvironment.getApplication(), 1, 1)).setup();
        WorkoutActivity activity = controller.get();
        idle();
        leaveAndReturn(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shown(activity) instanceof TrainingFragment);

        // on to the timed fifth exercise
        click(activity, R.id.button_next_training);
        // i starts at 1 because the first exercise already ran above. The loop covers the second
        // to the fourth and leaves the timed fifth.
        for (int i = 1; i < 4; i++) {
            click(activity, R.id.next_exercise_button);
            click(activity, R.id.button_next_training);
        }
        click(activity, R.id.next_exercise_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("14", text(activity, R.id.textview_timer));
        leaveAndReturn(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("Finish!", text(activity, R.id.textview_timer));
    }

    @Test
    public void afterAFinishedDayTheMainScreenAsksForARatingAndTheDayCanBeShared() {
        settings(10, 0, 0);
        FinishActivity finish = finishRestDay();

        // The share button must start a chooser, and the intent it wraps must carry text that
        // contains the package name.
        finish.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(finish).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(finish.getPackageName()));

        // A fresh MainActivity, set up after a finished day, shows the rating question. Answering
        // yes must open the store page for this package.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void aFinishedDayPutsALauncherShortcutToTheNextDaysPlan() {
        settings(10, 0, 0);
        FinishActivity finish = finishRestDay();

        // get(0) expects at least one dynamic shortcut. Its intent goes through
        // IntermediaryActivity, which must start PlanActivity for the next day: level 3 day 5
        // leads to day 6.
        ShortcutInfo shortcut = finish.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
        IntermediaryActivity hop = Robolectric.buildActivity(IntermediaryActivity.class, shortcut.getIntent()).create().get();
        Intent plan = shadowOf(hop).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(3, plan.getIntExtra(PlanActivity.LEVEL_ID, 0));
        assertEquals(6, plan.getIntExtra(PlanActivity.DAY, 0));
    }
}
