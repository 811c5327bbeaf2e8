/*
 * Stores each user's app settings as a Realm row found by user id. Most single-field setters also
 * stamp lastModified with the current time; update instead copies lastModified from the other
 * settings object, copyGuest clears it, and updateLogin leaves it alone. Each write opens and
 * commits its own transaction.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import prirolix.backworkout.armsexercise.upperbodyworkout.data.LiveRealmObject;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

public class UserSettingsDao {
    private Realm mRealm;

    public UserSettingsDao(Realm realm) {
        mRealm = realm;
    }

    /**
     * Moves the row to user and sets lastModified to null, so the moved settings carry no
     * modification time.
     */
    public void copyGuest(UserSettings settings, User user) {
        mRealm.beginTransaction();

        settings.setUser(user);
        settings.setLastModified(null);

        mRealm.commitTransaction();
    }

    /**
     * The new row only links the user; every other field keeps Realm's default until an update
     * call.
     */
    public UserSettings create(User user) {
        mRealm.beginTransaction();
        UserSettings settings = mRealm.createObject(UserSettings.class, UserSettings.getNextKey(mRealm));
        settings.setUser(user);
        mRealm.commitTransaction();

        return settings;
    }

    /**
     * Returns the first match, or null when the user has no row; the live variant wraps whatever
     * this returns.
     */
    public UserSettings getByUserId(int userId) {
        return mRealm.where(UserSettings.class).equalTo("user.id", userId).findFirst();
    }

    public LiveRealmObject<UserSettings> getByUserIdLive(int userId) {
        return new LiveRealmObject<>(getByUserId(userId));
    }

    /**
     * Deletes every settings row linked to User.GUEST_ID and leaves other users' rows untouched.
     */
    public void reset() {
        mRealm.beginTransaction();
        RealmResults<UserSettings> rows = mRealm.where(UserSettings.class).equalTo("user.id", User.GUEST_ID).findAll();
        rows.deleteAllFromRealm();
        mRealm.commitTransaction();
    }

    /**
     * Copies fields one by one from newSettings; metric, veg and lastLogin are not copied, and
     * lastModified takes newSettings' value rather than the current time.
     */
    public void update(UserSettings settings, UserSettings newSettings) {
        mRealm.beginTransaction();

        settings.setSound(newSettings.getSound());
        settings.setTimeout(newSettings.getTimeout());
        settings.setNotification(newSettings.getNotification());
        settings.setNotificationHour(newSettings.getNotificationHour());
        settings.setNotificationMinute(newSettings.getNotificationMinute());
        settings.setLastModified(newSettings.getLastModified());
        settings.setStartTrainingAfterRest(newSettings.getStartTrainingAfterRest());
        settings.setMoreLapsSuggestion(newSettings.getMoreLapsSuggestion());

        if (settings.getPush() != newSettings.getPush() && newSettings.getPush() == 1) {
        }

        settings.setPush(newSettings.getPush());
        settings.setRounds(newSettings.getRounds());

        mRealm.commitTransaction();
    }

    public void updateAutoStart(UserSettings settings, int startTraining) {
        mRealm.beginTransaction();

        settings.setStartTrainingAfterRest(startTraining);
        settings.setLastModified(new Date());

        mRealm.commitTransaction();
    }

    public void updateLaps(UserSettings settings, int laps) {
        mRealm.beginTransaction();

        settings.setMoreLapsSuggestion(laps);
        settings.setLastModified(new Date());

        mRealm.commitTransaction();
    }

    /**
     * Unlike the preference setters, recording a login does not touch lastModified.
     */
    public void updateLogin(UserSettings settings, Date date) {
        mRealm.beginTransaction();
        settings.setLastLogin(date);
        mRealm.commitTransaction();
    }

    /**
     * The unit of body weight: 0 kg, 1 lbs.
     */
    public void updateMetric(UserSettings settings, int metric) {
        // Like each preference setter below, this stamps lastModified with the current time in the
        // same transaction as the change.
        mRealm.beginTransaction();

        settings.setMetric(metric);
        settings.setLastModified(new Date());

        mRealm.commitTransaction();
    }

    /**
     * The diet shown on the food screen: 0 common, 1 veggy.
     */
    public void updateVeg(UserSettings settings, int veg) {
        mRealm.beginTransaction();

        settings.setVeg(veg);
        settings.setLastModified(new Date());

        mRealm.commitTransaction();
    }

    public void updateNotification(UserSettings settings, int notification) {
        mRealm.beginTransaction();

        settings.setNotification(notification);
        settings.setLastModified(new Date());

        mRealm.commitTransaction();
    }

    public void updateNotificationTime(UserSettings settings, int hour, int minute) {
        // Hour and minute are written in one transaction, so a reader never sees one updated
        // without the other.
        mRealm.beginTransaction();

        settings.setNotificationHour(hour);
        settings.setNotificationMinute(minute);
        settings.setLastModified(new Date());

        mRealm.commitTransaction();
    }

    public void updatePush(UserSettings settings, int push) {
        mRealm.beginTransaction();

        settings.setPush(push);
        settings.setLastModified(new Date());

        mRealm.commitTransaction();
    }

    public void updateRounds(UserSettings settings, int rounds) {
        mRealm.beginTransaction();

        settings.setRounds(rounds);
        settings.setLastModified(new Date());

        mRealm.commitTransaction();
    }

    public void updateSound(UserSettings settings, int sound) {
        mRealm.beginTransaction();

        settings.setSound(sound);
        settings.setLastModified(new Date());

        mRealm.commitTransaction();
    }

    public void updateTimeout(UserSettings settings, int timeout) {
        mRealm.beginTransaction();
        settings.setTimeout(timeout);
        settings.setLastModified(new Date());
        mRealm.commitTransaction();
    }
}
