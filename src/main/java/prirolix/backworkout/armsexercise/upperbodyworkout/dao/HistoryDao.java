/*
 * Creates, finds and updates a user's workout history records in Realm. toSync lists the user's
 * records whose external id is 0, and markSynced stores the server's id on a record. Each write
 * method opens and commits its own transaction, so none may be called while one is already open on
 * this Realm.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import prirolix.backworkout.armsexercise.upperbodyworkout.data.LiveRealmResults;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

public class HistoryDao {
    private Realm mRealm;

    public HistoryDao(Realm realm) {
        mRealm = realm;
    }

    /**
     * Reassigns the record to the given user inside its own transaction.
     */
    public void copyGuest(History history, User user) {
        mRealm.beginTransaction();
        history.setUser(user);
        mRealm.commitTransaction();
    }

    public History create(User user, Date startDate, Date endDate, int round, int day, Level level, int externalId) {
        mRealm.beginTransaction();
        // The primary key comes from History.getNextKey, read inside the transaction before the
        // object is created.
        History history = mRealm.createObject(History.class, History.getNextKey(mRealm));
        history.setStartDate(startDate);
        history.setEndDate(endDate);
        history.setDay(day);
        history.setLevel(level);
        history.setUser(user);
        history.setRound(round);
        // Only a positive externalId is stored; 0 or less leaves the field as it was created.
        if (externalId > 0) {
            history.setExternalId(externalId);
        }
        mRealm.insertOrUpdate(history);
        mRealm.commitTransaction();

        return history;
    }

    public History getByExternalId(int externalId) {
        return mRealm.where(History.class).equalTo("externalId", externalId).findFirst();
    }

    public History getById(int id) {
        return mRealm.where(History.class).equalTo("id", id).findFirst();
    }

    public RealmResults<History> getByUser(int userId) {
        return mRealm.where(History.class).equalTo("user.id", userId).findAll();
    }

    public History getByUserAndStartDate(int userId, Date start) {
        return mRealm.where(History.class).equalTo("user.id", userId).equalTo("startDate", start).findFirst();
    }

    public LiveRealmResults<History> getHistoryByPeriod(int userId, Date startTimestamp, Date endTimestamp) {
        // Returns only records with an end date set and a start date between the two bounds.
        RealmResults<History> result = mRealm.where(History.class)
                .equalTo("user.id", userId)
                .isNotNull("endDate")
                .between("startDate", startTimestamp, endTimestamp)
                .findAll();

        return new LiveRealmResults<>(result);
    }

    public void markSynced(History history, int externalId) {
        mRealm.beginTransaction();
        history.setExternalId(externalId);
        mRealm.commitTransaction();
    }

    public List<History> toSync(int userId) {
        return mRealm.where(History.class)
                .equalTo("externalId", 0)
                .equalTo("user.id", userId)
                .findAll();
    }
}
