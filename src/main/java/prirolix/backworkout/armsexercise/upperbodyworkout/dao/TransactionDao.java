/*
 * Records point transactions for users in Realm and grants achievements. Several kinds share the
 * type column: an achievement transaction stores the achievement id, which getAchievementsByUser
 * expects strictly between TYPE_TRAINING_BONUS and TYPE_PURCHASE, while the other constants sit at
 * 0 or below, or at 1000 and above. updateLocal checks a finished workout against the given
 * achievements and creates one transaction for each new one. toSync and markSynced track which
 * rows still lack an external id. Each write method opens and commits its own Realm write
 * transaction.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import prirolix.backworkout.armsexercise.upperbodyworkout.data.LiveRealmResults;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TransactionDao {
    public static int TYPE_DAILY_BONUS = -3;
    public static int TYPE_VIDEO_BONUS = -2;
    public static int TYPE_REST_BONUS = -1;
    public static int TYPE_TRAINING_BONUS = 0;
    public static int TYPE_PURCHASE = 1000;
    public static int TYPE_MIGRATE_BALANCE1 = -1000;
    public static int TYPE_MIGRATE_BALANCE2 = -1001;
    public static int TYPE_UNLOCK_LEVEL2 = 2001;
    public static int TYPE_UNLOCK_LEVEL4 = 2002;

    private Realm mRealm;

    public TransactionDao(Realm realm) {
        mRealm = realm;
    }

    /**
     * Reassigns an already stored transaction to user; id, points, type and date stay as they
     * were.
     */
    public void copyGuest(Transaction transaction, User user) {
        mRealm.beginTransaction();
        transaction.setUser(user);
        mRealm.commitTransaction();
    }

    /**
     * Points and type are stored as given, and the date is the moment of creation.
     */
    public Transaction create(User user, int points, int type) {
        mRealm.beginTransaction();

        Transaction transaction = mRealm.createObject(Transaction.class, Transaction.getNextKey(mRealm));
        transaction.setUser(user);
        transaction.setPoints(points);
        transaction.setType(type);
        transaction.setDate(new Date());

        mRealm.commitTransaction();
        return transaction;
    }

    /**
     * Builds an achievement transaction: the achievement id becomes the type and the achievement's
     * points become the amount.
     */
    public Transaction create(User user, History history, Achievement achievement, int externalId) {
        mRealm.beginTransaction();

        Transaction transaction = mRealm.createObject(Transaction.class, Transaction.getNextKey(mRealm));
        transaction.setUser(user);
        transaction.setType(achievement.getId());

        // A non-positive id is not written; toSync looks for rows whose externalId is 0, and
        // markSynced fills the id in later.
        if (externalId > 0) {
            transaction.setExternalId(externalId);
        }

        transaction.setPoints(achievement.getPoints());

        // The award is dated to when the workout ended; without a history no date is set here.
        if (history != null) {
            transaction.setDate(history.getEndDate());
        }

        mRealm.commitTransaction();
        return transaction;
    }

    /**
     * The strict bounds exclude 0 and 1000, so only types 1 to 999 match, which is where
     * achievement ids are stored.
     */
    public RealmResults<Transaction> getAchievementsByUser(int userId) {
        return mRealm.where(Transaction.class)
                .equalTo("user.id", userId)
                .greaterThan("type", TYPE_TRAINING_BONUS)
                .lessThan("type", TYPE_PURCHASE).findAll();
    }

    public LiveRealmResults<Transaction> getAchievementsByUserLive(int userId) {
        return new LiveRealmResults<>(getAchievementsByUser(userId));
    }

    public Transaction getById(int id) {
        return mRealm.where(Transaction.class).equalTo("id", id).findFirst();
    }

    public RealmResults<Transaction> getByUser(int userId) {
        return mRealm.where(Transaction.class).equalTo("user.id", userId).findAll();
    }

    /**
     * The date must match exactly, so this finds rows stamped with the same instant, such as all
     * awards created from one history's end date.
     */
    public RealmResults<Transaction> getByUserAndDate(int userId, Date date) {
        return mRealm.where(Transaction.class).equalTo("user.id", userId).equalTo("date", date).findAll();
    }

    public LiveRealmResults<Transaction> getByUserAndDateLive(int userId, Date date) {
        return new LiveRealmResults<>(getByUserAndDate(userId, date));
    }


    public void markSynced(Transaction transaction, int externalId) {
        mRealm.beginTransaction();
        transaction.setExternalId(externalId);
        mRealm.commitTransaction();
    }

    /**
     * Returns this user's rows that still have no external id; markSynced takes a row out of this
     * set by storing the id it was given.
     */
    public List<Transaction> toSync(int userId) {
        return mRealm.where(Transaction.class).equalTo("user.id", userId).equalTo("externalId", 0).findAll();
    }

    /**
     * Loads the history user's transactions once, then skips any achievement whose id already
     * appears as a transaction type. Each award goes through create, which opens its own write
     * transaction, so this method has to be called outside one. Only the newly created rows are
     * returned.
     */
    public List<Transaction> updateLocal(User user, UserStat stats, History history, RealmResults<Achievement> achievements) {
        RealmResults<Transaction> transactions = getByUser(history.getUser().getId());

        List<Transaction> localTransactions = new ArrayList<>();

        for (Achievement achievement : achievements) {

            boolean found = false;

            for (Transaction transaction : transactions) {
                if (transaction.getType() == achievement.getId()) {
                    found = true;
                    break;
                }
            }

            if (found) {
                continue;
            }

            // Consecutive days
            if (achievement.getCategory().getId() == 1) {

                // Exact equality: the streak award is granted when the stats passed in show
                // exactly 3, 7, 14 or 21 days, so those stats need to include this workout
                // already.
                if ((achievement.getId() == 1 && stats.getConsecutiveDays() == 3) ||
                        (achievement.getId() == 2 && stats.getConsecutiveDays() == 7) ||
                        (achievement.getId() == 3 && stats.getConsecutiveDays() == 14) ||
                        (achievement.getId() == 4 && stats.getConsecutiveDays() == 21)) {
                    localTransactions.add(create(user, history, achievement, 0));
                }
            }

            //Trainings
            if (achievement.getCategory().getId() == 2) {

                // The same exact match on the total number of workouts: 5, 10, 20, 35, 50, 75 or
                // 100.
                if ((achievement.getId() == 5 && stats.getTrainings() == 5) ||
                        (achievement.getId() == 6 && stats.getTrainings() == 10) ||
                        (achievement.getId() == 7 && stats.getTrainings() == 20) ||
                        (achievement.getId() == 8 && stats.getTrainings() == 35) ||
                        (achievement.getId() == 9 && stats.getTrainings() == 50) ||
                        (achievement.getId() == 10 && stats.getTrainings() == 75) ||
                        (achievement.getId() == 11 && stats.getTrainings() == 100)) {
                    localTransactions.add(create(user, history, achievement, 0));
                }
            }

            // Time
            if (achievement.getCategory().getId() == 3) {

                // Time is in seconds and compared strictly: 60 * 60 is 3600, so id 12 needs more
                // than 3600 seconds in total. Unlike the exact counts above, any later workout
                // past a threshold still earns a missing award.
                if ((achievement.getId() == 12 && stats.getTime() > 60 * 60) ||
                        achievement.getId() == 13 && stats.getTime() > 3 * 60 * 60 ||
                        achievement.getId() == 14 && stats.getTime() > 5 * 60 * 60 ||
                        achievement.getId() == 15 && stats.getTime() > 10 * 60 * 60 ||
                        achievement.getId() == 16 && stats.getTime() > 25 * 60 * 60) {
                    localTransactions.add(create(user, history, achievement, 0));
                }
            }

            //Specialtimes
            if (achievement.getCategory().getId() == 4) {
                Date startDate = history.getStartDate();
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                // Hour of the workout start in the default time zone, from 0 to 23.
                int hour = cal.get(Calendar.HOUR_OF_DAY);

                // The windows are half-open: hours 5 to 9 for id 17, 10 to 15 for 18, 16 to 19 for
                // 19, and 20 to 23 for 20; a start from midnight to 4:59 earns none.
                if ((achievement.getId() == 17 && hour >= 5 && hour < 10) ||
                        (achievement.getId() == 18 && hour >= 10 && hour < 16) ||
                        (achievement.getId() == 19 && hour >= 16 && hour < 20) ||
                        (achievement.getId() == 20 && hour >= 20)) {
                    localTransactions.add(create(user, history, achievement, 0));
                }
            }

            //Levels
            if (achievement.getCategory().getId() == 5) {

                // Granted when the history is day 21 of level 1 to 6, matching ids 21 to 26 in
                // order.
                if ((achievement.getId() == 21 && history.getDay() == 21 && history.getLevel().getId() == 1) ||
                        (achievement.getId() == 22 && history.getDay() == 21 && history.getLevel().getId() == 2) ||
                        (achievement.getId() == 23 && history.getDay() == 21 && history.getLevel().getId() == 3) ||
                        (achievement.getId() == 24 && history.getDay() == 21 && history.getLevel().getId() == 4) ||
                        (achievement.getId() == 25 && history.getDay() == 21 && history.getLevel().getId() == 5) ||
                        (achievement.getId() == 26 && history.getDay() == 21 && history.getLevel().getId() == 6)) {
                    localTransactions.add(create(user, history, achievement, 0));
                }
            }
        }

        return localTransactions;
    }
}
