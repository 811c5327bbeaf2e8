/*
 * Robolectric tests for random trainings. Two tests tap each difficulty row of
 * RandomTrainingActivity. The screen should store a level of the random-training type with seven
 * distinct day-1 exercises, and the plan screen built from the recorded intent should list seven
 * rows. Two tests call getExerciseRandom directly with exercises already chosen, to check that the
 * draw reaches every candidate and falls back to every stored exercise. The last test changes the
 * medium training's colour in Realm and expects its row to stay listed without an icon. Activities
 * are built with the start helper from OwnTrainingActivityTest.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TrainingDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RandomTrainingActivityTest {

    @Test
    public void eachOfferedDifficultyYieldsARunnableLevelOfSevenExercises() {
        Realm realm = Realm.getDefaultInstance();
        RandomTrainingActivity activity = OwnTrainingActivityTest.start(RandomTrainingActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerview_random);
        assertEquals(2, list.getAdapter().getItemCount());

        for (String difficulty : Arrays.asList("Easy", "Medium")) {
            // The list is expected to hold Easy at position 0 and Medium at position 1.
            int position = difficulty.equals("Easy") ? 0 : 1;
            Button button = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.random_buttom);
            assertEquals(difficulty, button.getText().toString());
            button.performClick();

            Intent run = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlanActivity.class.getName(), run.getComponent().getClassName());
            // The level is looked up by the LEVEL_ID extra of the recorded intent.
            Level level = RealmUtils.levelModel(realm).getById(run.getIntExtra(PlanActivity.LEVEL_ID, 0));
            assertEquals(TrainingDao.TYPE_RANDOM, level.getTraining().getId());
            RealmResults<Plan> plans = RealmUtils.planModel(realm).getPlansByLevelAndDay(level.getId(), 1);
            // The set counts distinct exercise ids, so a repeated exercise would give fewer than
            // seven.
            Set<Integer> exercises = new HashSet<>();
            for (Plan plan : plans) {
                exercises.add(plan.getExercise().getId());
                // Each plan needs a positive repeats or time value to be runnable.
                assertTrue(plan.getRepeats() > 0 || plan.getTime() > 0);
            }
            assertEquals(7, exercises.size());
            // Exercise id 33 must never be drawn into a random level.
            assertTrue(!exercises.contains(33));

            PlanActivity planScreen = OwnTrainingActivityTest.start(PlanActivity.class, run);
            assertEquals(7, ((LinearLayout) planScreen.findViewById(R.id.exersice_container)).getChildCount());
        }
        realm.close();
    }

    /** The draw reaches every candidate: with one left in the pool it is the one drawn. */
    @Test
    public void theLastCandidateLeftInThePoolIsDrawn() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Exercise> arms = realm.where(Exercise.class).equalTo("arms", 1).findAll();
        // Every exercise with arms equal to 1, except the last, is passed as already chosen. The
        // draw is then expected to return that last one.
        ArrayList<Exercise> chosen = new ArrayList<>(arms.subList(0, arms.size() - 1));
        assertEquals(arms.get(arms.size() - 1).getId(),
                RealmUtils.exerciseModel(realm).getExerciseRandom(1, 0, chosen).getId());
        realm.close();
    }

    /** With no candidate left, the draw falls back to every stored exercise, first and last included. */
    @Test
    public void withNoCandidateLeftAnyStoredExerciseIsDrawn() {
        Realm realm = Realm.getDefaultInstance();
        // Passing every arms exercise as chosen leaves no candidate.
        ArrayList<Exercise> chosen = new ArrayList<>(realm.where(Exercise.class).equalTo("arms", 1).findAll());
        long stored = realm.where(Exercise.class).count();
        Set<Integer> drawn = new HashSet<>();
        // The loop draws 50 times per stored exercise; with 40 stored, that is 2000 draws. Every
        // stored id is expected to turn up at least once.
        for (int i = 0; i < 50 * stored; i++) {
            drawn.add(RealmUtils.exerciseModel(realm).getExerciseRandom(1, 0, chosen).getId());
        }
        assertEquals(stored, drawn.size());
        realm.close();
    }

    @Test
    public void aDifficultyWhoseColourHasNoIconIsStillOffered() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The update writes training 2 with the colour 'plum'. The test expects no icon for that
        // row, while the Easy row keeps its icon.
        realm.createOrUpdateAllFromJson(Training.class, "[{id: 2, name:'medium', color:'plum'}]");
        realm.commitTransaction();

        RandomTrainingActivity activity = OwnTrainingActivityTest.start(RandomTrainingActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerview_random);
        ImageView easy = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.random_icon_button);
        ImageView medium = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.random_icon_button);
        assertNotNull(easy.getDrawable());
        assertNull(medium.getDrawable());
        realm.close();
    }
}
