/*
 * Exposes the current user's settings as LiveData and writes single changes back through
 * UserSettingsDao. After each write the setters queue SYNC_SETTINGS_SEND unless the user is a
 * guest. The notification setters also cancel and reschedule the daily alarm through AlarmUtils.
 * observeSettings must be called before getSettings or any setter, because they all read the value
 * held by the cached LiveData.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.UserDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.UserSettingsDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.AlarmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker;

public class SettingsViewModel extends BaseViewModel {

    /**
     * Null until observeSettings creates it, then reused for the view model's lifetime.
     */
    private LiveData<UserSettings> mUserSettings;

    public SettingsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Lazily queries the live settings of the current user, so repeated calls return the same
     * LiveData instance.
     */
    public LiveData<UserSettings> observeSettings(){
        if (mUserSettings == null) {
            UserSettingsDao settingsModel = RealmUtils.settingsModel(mDb);
            mUserSettings = settingsModel.getByUserIdLive(mCurrentUser.getId());
        }
        return mUserSettings;
    }

    public UserSettings getSettings(){
        // Returns the last value the LiveData holds, which can be null before the query has
        // delivered.
        return mUserSettings.getValue();
    }

    public void setSound(int sound){
        RealmUtils.settingsModel(mDb).updateSound(mUserSettings.getValue(), sound);
        if (!isGuest())
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_SETTINGS_SEND);
    }
    public void setNotification(int notification){
        UserSettings settings = mUserSettings.getValue();
        RealmUtils.settingsModel(mDb).updateNotification(settings, notification);
        // Value 1 cancels any scheduled alarm and then sets one at the stored hour and minute, so
        // an old alarm is replaced rather than kept alongside. Any other value only cancels.
        if (notification == 1) {
            AlarmUtils.unsetAlarm(mContext);
            AlarmUtils.setAlarm(mContext, settings.getNotificationHour(), settings.getNotificationMinute());
        }else
            AlarmUtils.unsetAlarm(mContext);
        if (!isGuest())
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_SETTINGS_SEND);
    }
    public void setPush(int push){
        RealmUtils.settingsModel(mDb).updatePush(mUserSettings.getValue(), push);
        if (!isGuest())
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_SETTINGS_SEND);

    }
    public void setAutoStart(int autoStart){
        RealmUtils.settingsModel(mDb).updateAutoStart(mUserSettings.getValue(), autoStart);
        if (!isGuest())
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_SETTINGS_SEND);
    }

    public void setTimeout(int timeout) {
        RealmUtils.settingsModel(mDb).updateTimeout(mUserSettings.getValue(), timeout);
        if (!isGuest())
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_SETTINGS_SEND);
    }

    public void setLaps(int laps) {
        RealmUtils.settingsModel(mDb).updateLaps(mUserSettings.getValue(), laps);
        if (!isGuest())
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_SETTINGS_SEND);
    }

    public void setNotificationTime(int hourOfDay, int minute) {
        UserSettings settings = mUserSettings.getValue();
        // The new alarm's hour and minute are read back from the settings object after the update,
        // not taken from the arguments.
        RealmUtils.settingsModel(mDb).updateNotificationTime(settings, hourOfDay, minute);
        AlarmUtils.unsetAlarm(mContext);
        AlarmUtils.setAlarm(mContext, settings.getNotificationHour(), settings.getNotificationMinute());
        if (!isGuest())
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_SETTINGS_SEND);
    }

    /**
     * Deletes the current user through UserDao; no sync job is queued and no alarm is cancelled
     * here.
     */
    public void removeAccount() {
        UserDao userModel = RealmUtils.userModel(mDb);
        userModel.remove(mCurrentUser);
    }
}
