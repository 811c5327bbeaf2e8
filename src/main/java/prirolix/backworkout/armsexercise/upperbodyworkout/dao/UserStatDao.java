/*
 * Keeps one statistics row per user: workout totals, per-level day counters, unlock flags for
 * levels 2, 4 and 6, point balance, rank points and a day streak. updateLocal with a History folds
 * a finished workout into the row, and updateLocal with a Transaction folds in its points; update
 * overwrites every listed field from another UserStat. Each write opens and commits its own
 * transaction, and lookups by user id run before beginTransaction.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import prirolix.backworkout.armsexercise.upperbodyworkout.data.LiveRealmObject;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.DateUtils;

import io.realm.Realm;
import io.realm.RealmResults;

public class UserStatDao {
    private Realm mRealm;

    public UserStatDao(Realm realm) {
        mRealm = realm;
    }

    public void copyGuest(UserStat stats, User user) {
        mRealm.beginTransaction();

        stats.setUser(user);

        mRealm.commitTransaction();
    }

    public void create(User user) {
        mRealm.beginTransaction();
        UserStat stat = mRealm.createObject(UserStat.class, UserStat.getNextKey(mRealm));
        stat.setUser(user);
        mRealm.commitTransaction();
    }

    public UserStat getByUserId(int userId) {
        return mRealm.where(UserStat.class).equalTo("user.id", userId).findFirst();
    }

    public LiveRealmObject<UserStat> getByUserIdLive(int userId) {
        return new LiveRealmObject<>(getByUserId(userId));
    }

    public void reset() {
        mRealm.beginTransaction();
        RealmResults<UserStat> rows = mRealm.where(UserStat.class).equalTo("user.id", User.GUEST_ID).findAll();
        rows.deleteAllFromRealm();
        mRealm.commitTransaction();
    }

    /**
     * Sets the day counter of the given level back to zero through UserStat.setDaysByLevel; the
     * user needs a stats row, since findFirst gives null without one.
     */
    public void setDaysByLevel(User user, Level level) {
        UserStat userStat = mRealm.where(UserStat.class).equalTo("user.id", user.getId()).findFirst();

        mRealm.beginTransaction();
        userStat.setDaysByLevel(level, 0);
        mRealm.commitTransaction();
    }

    /**
     * Only levels 2, 4 and 6 have unlock flags; for any other id the transaction commits with no
     * change.
     */
    public void unlock(Level level, User user) {
        UserStat userStat = mRealm.where(UserStat.class).equalTo("user.id", user.getId()).findFirst();

        mRealm.beginTransaction();

        switch (level.getId()) {
            case 2:
                userStat.setUnlocked2(1);
                break;
            case 4:
                userStat.setUnlocked4(1);
                break;
            case 6:
                userStat.setUnlocked6(1);
                break;
        }

        mRealm.commitTransaction();
    }

    /**
     * Copies the totals, all six level day counters, the three unlock flags, balance, rank points,
     * streak and last training date; fields not listed here keep their old values.
     */
    public void update(UserStat stat, UserStat newStat) {

        mRealm.beginTransaction();

        stat.setTime(newStat.getTime());
        stat.setExercises(newStat.getExercises());
        stat.setTrainings(newStat.getTrainings());

        stat.setDays1(newStat.getDays1());
        stat.setDays2(newStat.getDays2());
        stat.setDays3(newStat.getDays3());
        stat.setDays4(newStat.getDays4());
        stat.setDays5(newStat.getDays5());
        stat.setDays6(newStat.getDays6());

        stat.setUnlocked2(newStat.getUnlocked2());
        stat.setUnlocked4(newStat.getUnlocked4());
        stat.setUnlocked6(newStat.getUnlocked6());

        stat.setBalance(newStat.getBalance());
        stat.setRankPoints(newStat.getRankPoints());
        stat.setConsecutiveDays(newStat.getConsecutiveDays());
        stat.setLastTrainingDate(newStat.getLastTrainingDate());

        mRealm.commitTransaction();
    }

    public void updateLocal(History history, RealmResults<Plan> plans) {
        UserStat stat = mRealm.where(UserStat.class).equalTo("user.id", history.getUser().getId()).findFirst();

        mRealm.beginTransaction();

        // Each plan row counts as one exercise per round; for example 6 plans over 3 rounds add
        // 18.
        int exercises = plans.size();

        stat.setExercises(stat.getExercises() + exercises * history.getRounds());
        stat.setTrainings(stat.getTrainings() + 1);
        stat.setTime(stat.getTime() + history.getSeconds());

        // A second workout on the same day leaves the streak unchanged; a workout on a consecutive
        // day extends it, and any other gap restarts it at 1.
        if (!DateUtils.sameDay(stat.getLastTrainingDate(), history.getStartDate())) {
            if (DateUtils.isConsecutive(stat.getLastTrainingDate(), history.getStartDate())) {
                stat.setConsecutiveDays(stat.getConsecutiveDays() + 1);
            } else {
                stat.setConsecutiveDays(1);
            }
        }

        // This must run after the streak check, which compares against the previous training date.
        stat.setLastTrainingDate(history.getStartDate());

        stat.incDays(history);

        mRealm.commitTransaction();
    }

    public void updateLocal(Transaction transaction) {
        UserStat stat = mRealm.where(UserStat.class).equalTo("user.id", transaction.getUser().getId()).findFirst();

        mRealm.beginTransaction();

        // The points are added as they come, so a negative amount lowers the balance.
        stat.setBalance(stat.getBalance() + transaction.getPoints());

        // Only positive non-purchase amounts raise rank points. For example, a purchase worth 500
        // adds 500 to the balance but nothing to rank points, and -200 lowers only the balance.
        if (transaction.getPoints() > 0 && transaction.getType() != TransactionDao.TYPE_PURCHASE) {
            stat.setRankPoints(stat.getRankPoints() + transaction.getPoints());
        }

        mRealm.commitTransaction();
    }
}
