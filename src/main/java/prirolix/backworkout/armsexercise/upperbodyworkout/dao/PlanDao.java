/*
 * Creates and reads exercise plans in Realm, each the ordered exercises of one day of a level.
 * createPlans turns a list of plan values into stored plans tied to a level. It returns them as a
 * list, which LevelDao.save passes on to addPlans.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import prirolix.backworkout.armsexercise.upperbodyworkout.data.LiveRealmResults;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.List;

public class PlanDao {
    private Realm mRealm;

    public PlanDao(Realm realm) {
        mRealm = realm;
    }

    public RealmList<Plan> createPlans(Level level, List<Plan> plans) {
        RealmList<Plan> levelPlans = new RealmList<>();
        // A running 1-based position, used for any plan without a positive index; for example,
        // incoming indexes 0, 0, 5 become 1, 2, 5.
        int index = 1;
        for (Plan plan : plans) {
            // Opens one transaction per plan, so this must not be called while one is open, and
            // plans committed before a failure stay stored.
            mRealm.beginTransaction();
            Plan savePlan = mRealm.createObject(Plan.class, Plan.getNextKey(mRealm));
            savePlan.setIndex(plan.getIndex() > 0 ? plan.getIndex() : index);
            savePlan.setLevel(level);
            savePlan.setExercise(plan.getExercise());
            // Every created plan is set to day 1, whatever day the incoming plan had.
            savePlan.setDay(1);

            // Type 0 exercises are counted in repeats, others in time
            if (plan.getExercise().getType() == Exercise.TYPE_REPEATS) {
                savePlan.setRepeats(plan.getRepeats());
            } else {
                savePlan.setTime(plan.getTime());
            }
            mRealm.commitTransaction();

            index++;
            levelPlans.add(savePlan);
        }

        return levelPlans;
    }

    public Plan getById(int id) {
        return mRealm.where(Plan.class).equalTo("id", id).findFirst();
    }

    /**
     * Returns the highest index among the matching plans rather than a row count: indexes 1, 2 and
     * 5 give 5, and no plans give 0.
     */
    public int getExerciseCountByLevelAndDay(int levelId, int day) {
        Number max = mRealm.where(Plan.class)
                .equalTo("level.id", levelId)
                .equalTo("day", day)
                .max("index");
        if (max == null) {
            return 0;
        } else {
            return max.intValue();
        }
    }

    public RealmResults<Plan> getPlansByLevelAndDay(int levelId, int day) {
        return mRealm.where(Plan.class)
                .equalTo("day", day)
                .equalTo("level.id", levelId)
                .findAll();
    }

    public LiveRealmResults<Plan> getPlansByLevelAndDayLive(int levelId, int day) {
        return new LiveRealmResults<>(getPlansByLevelAndDay(levelId, day));
    }
}
