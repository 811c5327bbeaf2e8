/*
 * Manages training levels in Realm, chiefly custom ones, which are marked by a training id of 0,
 * together with their exercise plans. archive hides a level by setting its flag to 1, and the
 * custom lists leave archived levels out. External ids link local levels to server copies, with 0
 * meaning not yet sent. save brings in levels from the server by creating each one locally,
 * attaching new plans through PlanDao and then recording the external id. clear removes every
 * custom level and its plans. Each write opens its own transaction, so none may run inside an open
 * one.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import prirolix.backworkout.armsexercise.upperbodyworkout.data.LiveRealmResults;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class LevelDao {
    private Realm mRealm;

    public LevelDao(Realm realm) {
        mRealm = realm;
    }

    /**
     * Replaces the level's plan list with the given one, inside a transaction.
     */
    public void addPlans(Level level, RealmList<Plan> plans) {
        mRealm.beginTransaction();
        level.setPlans(plans);
        mRealm.commitTransaction();
    }

    public void archive(Level level) {
        mRealm.beginTransaction();
        level.setArchive(1);
        mRealm.commitTransaction();
    }

    public void copyGuest(Level level, User user) {
        mRealm.beginTransaction();
        level.setUser(user);
        mRealm.commitTransaction();
    }

    public Level createLevel(User user, String name, Training training) {
        mRealm.beginTransaction();
        Level level = mRealm.createObject(Level.class, Level.getNextKey(mRealm));
        level.setName(name);
        level.setUser(user);
        level.setTraining(training);
        mRealm.commitTransaction();

        return level;
    }

    public Level getByExternalId(int externalId) {
        return mRealm.where(Level.class).equalTo("externalId", externalId).findFirst();
    }

    public Level getById(int id) {
        return mRealm.where(Level.class).equalTo("id", id).findFirst();
    }

    public RealmResults<Level> getByUser(int userId) {
        return mRealm.where(Level.class).equalTo("user.id", userId).findAll();
    }

    /**
     * Returns only the user's custom levels that are not archived, sorted by id with the highest
     * first.
     */
    public RealmResults<Level> getCustomLevels(int userId) {
        return mRealm.where(Level.class)
                .equalTo("training.id", 0)
                .equalTo("user.id", userId)
                .equalTo("archive", 0)
                .findAll().sort("id", Sort.DESCENDING);
    }

    public LiveRealmResults<Level> getCustomLevelsLive(int userId) {
        return new LiveRealmResults<>(getCustomLevels(userId));
    }

    /**
     * The custom levels a list shows: a guest's are all the local ones, a signed-in user's are the
     * server's copies (those with an external id).
     */
    public LiveRealmResults<Level> getCustomLevels(int userId, boolean isGuest) {
        if (isGuest) {
            return getCustomLevelsLive(userId);
        }
        return new LiveRealmResults<>(mRealm.where(Level.class)
                .equalTo("training.id", 0)
                .equalTo("user.id", userId)
                .equalTo("archive", 0)
                .notEqualTo("externalId", 0)
                .findAll().sort("id", Sort.DESCENDING));
    }

    /**
     * The level with this id if the server has no copy of it yet, else null.
     */
    public Level getOneToSyncById(int id) {
        return mRealm.where(Level.class)
                .equalTo("id", id)
                .equalTo("externalId", 0)
                .findFirst();
    }

    /**
     * Deletes every custom level, with its plans, before the server's list is stored again.
     */
    public void clear() {
        mRealm.beginTransaction();
        // Iterates over a copy of the results, so deleting levels inside the loop does not change
        // the collection being walked.
        for (Level level : new ArrayList<>(mRealm.where(Level.class).equalTo("training.id", 0).findAll())) {
            // Plans are deleted first, found by their level id, so none remain pointing at a
            // deleted level.
            mRealm.where(Plan.class).equalTo("level.id", level.getId()).findAll().deleteAllFromRealm();
            level.deleteFromRealm();
        }
        mRealm.commitTransaction();
    }

    /**
     * Stores the server's levels this device does not have yet, with their plans, for the user.
     * Plans arrive with exercise ids only; they take the stored exercises.
     */
    public void save(List<Level> levels, User user) {
        for (Level level : levels) {
            // Levels already stored under the same external id are skipped, so saving the same
            // list twice adds nothing.
            if (getByExternalId(level.getExternalId()) != null) {
                continue;
            }
            // The training is looked up locally by the server level's training id, so getTraining
            // must not be null.
            Level local = createLevel(user, level.getName(),
                    RealmUtils.trainingModel(mRealm).getById(level.getTraining().getId()));
            List<Plan> plans = new ArrayList<>();
            // A level with no plans gets an empty plan list.
            if (level.getPlans() != null) {
                for (Plan plan : level.getPlans()) {
                    plan.setExercise(RealmUtils.exerciseModel(mRealm).getById(plan.getExercise().getId()));
                    plans.add(plan);
                }
            }
            // createLevel, createPlans, addPlans and markSynced each commit separately, in that
            // order.
            addPlans(local, RealmUtils.planModel(mRealm).createPlans(local, plans));
            // Recording the server's id takes the level out of toSync and makes later saves skip
            // it.
            markSynced(local, level.getExternalId());
        }
    }

    /**
     * Returns every level of that training, archived or not, for any user.
     */
    public List<Level> getLevelByTrainingId(int trainingId) {
        return mRealm.where(Level.class)
                .equalTo("training.id", trainingId)
                .findAll();
    }

    public void markSynced(Level level, int externalId) {
        mRealm.beginTransaction();
        level.setExternalId(externalId);
        mRealm.commitTransaction();
    }

    /**
     * Returns the user's custom levels not yet sent to the server.
     */
    public List<Level> toSync(int userId) {
        return mRealm.where(Level.class)
                .equalTo("user.id", userId)
                .equalTo("training.id", 0)
                .equalTo("externalId", 0)
                .findAll();
    }
}
