package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.PlanDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TrainingDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.AddExerciseActivity;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import io.realm.RealmList;

import java.util.ArrayList;

/**
 * The plan list being built in OwnPlanActivity, saved as a new own level. Java twin of the Kotlin
 * CreateTrainingViewModel (same init/convert/createLevel), with public fields for the Java screen
 * and archiveCustomLevel for edits.
 */
public class OwnPlanViewModel extends BaseViewModel {

    /**
     * The level being edited, null for a new one; createLevel replaces it with the saved level.
     */
    public Level level;
    /**
     * Created by init; convert reads its size and createLevel saves it, so init must run before
     * either.
     */
    public ArrayList<Plan> plans;

    public OwnPlanViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A levelId of zero or less starts an empty list; a positive id edits that level's day-1
     * plans. They are copied into new plans without an index, so saving numbers them in the order
     * the list then has.
     */
    public void init(int levelId) {
        plans = new ArrayList<>();
        if (levelId > 0) {
            level = RealmUtils.levelModel(mDb).getById(levelId);
            // Only day 1 is read, the day createLevel stores own plans on.
            for (Plan stored : RealmUtils.planModel(mDb).getPlansByLevelAndDay(levelId, 1)) {
                // New objects rather than the stored ones, so changing the list leaves the stored
                // plans as they are until a save.
                Plan plan = new Plan();
                plan.setExercise(stored.getExercise());
                plan.setRepeats(stored.getRepeats());
                plan.setTime(stored.getTime());
                plans.add(plan);
            }
        }
    }

    /**
     * Reads AddExerciseActivity's result: REPEATS holds repetitions for a repeat exercise and
     * seconds otherwise; a POS inside the list replaces that entry, anything else appends.
     */
    public void convert(Intent data) {
        int exerciseId = data.getIntExtra(AddExerciseActivity.EXERCISE_ID, 0);
        // The value 10 is used only when the extra is absent.
        int repeats = data.getIntExtra(AddExerciseActivity.REPEATS, 10);
        // -1 when no POS is sent, which appends.
        int position = data.getIntExtra(AddExerciseActivity.POS, -1);
        Exercise exercise = RealmUtils.exerciseModel(mDb).getById(exerciseId);
        Plan plan = new Plan();
        plan.setExercise(exercise);
        // One value fills either repeats or time; the other field keeps the new plan's default.
        if (exercise.getType() == Exercise.TYPE_REPEATS) {
            plan.setRepeats(repeats);
        } else {
            plan.setTime(repeats);
        }
        // A position past the end appends; for example, 5 in a list of 3 adds a fourth entry.
        if (position >= 0 && position < plans.size()) {
            plans.set(position, plan);
        } else {
            plans.add(plan);
        }
    }

    /**
     * Stores a new own level for the current user with the plans on day 1, and makes it the
     * current level.
     */
    public void createLevel(String name) {
        Training training = RealmUtils.trainingModel(mDb).getById(TrainingDao.TYPE_OWN);
        Level newLevel = RealmUtils.levelModel(mDb).createLevel(mCurrentUser, name, training);
        PlanDao planDao = RealmUtils.planModel(mDb);
        // The plans are written before they are read back by the new level's id.
        planDao.createPlans(newLevel, plans);
        // The level links the stored plans read back, not the unmanaged ones of the list.
        RealmList<Plan> planList = new RealmList<>();
        planList.addAll(planDao.getPlansByLevelAndDay(newLevel.getId(), 1));
        RealmUtils.levelModel(mDb).addPlans(newLevel, planList);
        // Every call creates another level; a second createLevel does not update this one.
        level = newLevel;
    }

    /**
     * Archives the level passed in, not the level field.
     */
    public void archiveCustomLevel(Level level) {
        RealmUtils.levelModel(mDb).archive(level);
    }
}
