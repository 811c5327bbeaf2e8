/*
 * Builds a one-off workout level for the current user from randomly chosen exercises.
 * createRandomLevel creates a level under the training with id TrainingDao.TYPE_RANDOM and picks
 * seven exercises, with the arguments chosen by difficulty. It shuffles them and turns each into a
 * plan with a random repeat count or duration from getRepeatsRandom. The plans are stored through
 * PlanDao, read back for day 1 and attached to the level, which is returned. The Realm handle,
 * context and current user come from BaseViewModel.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.ExerciseDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.PlanDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TrainingDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomTrainingViewModel extends BaseViewModel {
    public RandomTrainingViewModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
    }

    public Level createRandomLevel(int difficulty){
        //create rand level
        Training trainingRand = RealmUtils.trainingModel(mDb).getById(TrainingDao.TYPE_RANDOM);
        // The level is created and stored before any exercise is picked, so it exists even if no
        // plans end up attached to it.
        Level randomLevel = RealmUtils.levelModel(mDb).createLevel(mCurrentUser, mContext.getString(R.string.random_training), trainingRand);
        ExerciseDao exerciseDao = RealmUtils.exerciseModel(mDb);
        ArrayList<Exercise> exercises = new ArrayList<>();
        // Difficulty 1 passes (1,0) and difficulty 2 passes (0,1) to getExerciseRandom, seven
        // times each, and every call receives the list collected so far. Any other difficulty
        // leaves the list empty, so the level gets no plans.
        if (difficulty == 1){
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
            exercises.add(exerciseDao.getExerciseRandom(1,0, exercises));
        }else if (difficulty == 2){
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
            exercises.add(exerciseDao.getExerciseRandom(0,1, exercises));
        }
        // Seeding from System.nanoTime gives a different order on each call.
        long seed = System.nanoTime();
        Collections.shuffle(exercises, new Random(seed));

        List<Plan> newPlans = new ArrayList<>();
        for (Exercise exercise :
                exercises) {
            Plan plan = new Plan();
            plan.setExercise(exercise);
            // Exercise type 0 is counted in repeats and any other type is timed, so each plan gets
            // only one of repeats or time set.
            if (exercise.getType() == 0)
                plan.setRepeats(getRepeatsRandom(difficulty,0)); //number
            else
                plan.setTime(getRepeatsRandom(difficulty,1)); //time
            newPlans.add(plan);
        }
        PlanDao planDao = RealmUtils.planModel(mDb);
        planDao.createPlans(randomLevel,newPlans);

        // The stored plans are read back for day 1 and copied into a RealmList before being linked
        // to the level with addPlans.
        RealmResults<Plan> plans = planDao.getPlansByLevelAndDay(randomLevel.getId(),1);
        RealmList<Plan> planList = new RealmList<>();
        planList.addAll(plans);
        RealmUtils.levelModel(mDb).addPlans(randomLevel,planList);

        return randomLevel;

    }

    /**
     * Returns a random amount for one plan. Type 0 picks a repeat count and any other type picks a
     * time, with ranges that rise with difficulty; for example difficulty 2 with type 1 draws from
     * Utils.getRand(30, 65). A difficulty outside 1 to 3 keeps the default of 10.
     */
    int getRepeatsRandom(int difficulty, int type) {
        int repeats = 10;
        if (type == 0) {
            if (difficulty == 1) {
                repeats = Utils.getRand(8, 15);
            } else if (difficulty == 2) {
                repeats = Utils.getRand(15, 20);
            } else if (difficulty == 3) {
                repeats = Utils.getRand(12, 22);
            }
        } else {
            if (difficulty == 1) {
                repeats = Utils.getRand(15, 35);
            } else if (difficulty == 2) {
                repeats = Utils.getRand(30, 65);
            } else if (difficulty == 3) {
                repeats = Utils.getRand(45, 90);
            }
        }
        return repeats;
    }
}
