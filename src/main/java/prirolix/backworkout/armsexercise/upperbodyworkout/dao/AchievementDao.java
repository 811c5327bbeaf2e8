/*
 * Reads achievements and their categories from Realm, and sets the points of the daily bonus
 * achievement. getDailyAchievement picks the rest or training bonus record. It works out the
 * points from the user's stats and the history entry, then writes them into the stored record. The
 * method opens its own transaction, so it must not be called while one is already open on this
 * Realm.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.AchievementCategory;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.DateUtils;

import io.realm.Realm;
import io.realm.RealmResults;

public class AchievementDao {
    private Realm mRealm;

    public AchievementDao(Realm realm) {
        mRealm = realm;
    }

    public RealmResults<Achievement> all() {
        return mRealm.where(Achievement.class).findAll();
    }

    public RealmResults byCategory(int category) {
        return mRealm.where(Achievement.class).equalTo("category.id", category).findAll();
    }

    public Achievement byId(int id) {
        return mRealm.where(Achievement.class).equalTo("id", id).findFirst();
    }

    public RealmResults<AchievementCategory> getAchievementCategories() {
        // Lists only categories with an id above 0.
        return mRealm.where(AchievementCategory.class).greaterThan("id", 0).findAll();
    }

    public RealmResults<Achievement> getAchievementsByCategory(AchievementCategory category) {
        return mRealm.where(Achievement.class).equalTo("category.id", category.getId()).findAll();
    }

    public Achievement getDailyAchievement(boolean isRest,  History history, UserStat stat) {
        int type = TransactionDao.TYPE_TRAINING_BONUS;
        if (isRest) type = TransactionDao.TYPE_REST_BONUS;

        int points = 0;

        // A session on the same day as the user's last training earns 20 points; otherwise the
        // training's own points apply.
        if (DateUtils.sameDay(stat.getLastTrainingDate(), history.getStartDate()))
            points = 20;
        else
            points = history.getLevel().getTraining().getPoints();

        // Checked last, so a custom training gets 10 points even on the same day.
        if (history.getLevel().getTraining().isCustom())
            points = 10;

        Achievement achievement = mRealm.where(Achievement.class).equalTo("id", type).findFirst();
        // Changes the stored record itself, so later reads of this achievement see the new points.
        mRealm.beginTransaction();
        achievement.setPoints(points);
        mRealm.commitTransaction();

        return achievement;
    }
}
