/*
 * Records a signed-in account locally and starts the matching sync jobs. createOrUpdate finds the
 * user by sub or creates one. When the sign-in is flagged new (getIsNew() == 1), it moves the
 * guest's levels, history, transactions, statistics and settings to that user and gives the guest
 * fresh statistics and settings. Otherwise it chooses between a full SYNC_SIGN_IN and pushing
 * pending records. Finally it makes the user current, applies the notification alarm from their
 * settings and resets the history cache time; it uses its own Realm instance, closed in onCleared.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.HistoryDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.LevelDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.UserDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.UserSettingsDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.UserStatDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.AlarmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.PrefUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker;

import io.realm.Realm;

import java.util.ArrayList;

public class SignInViewModel extends AndroidViewModel {
    /**
     * Default Realm instance owned by this view model; it is opened in the constructor and closed
     * in onCleared, so it must not be used after clearing.
     */
    private Realm mDb;
    private Context context;

    public SignInViewModel(@NonNull Application application) {
        super(application);
        // Holds the Application as the context, so keeping it does not retain an activity.
        this.context = application;
        mDb = Realm.getDefaultInstance();
    }

    public void createOrUpdate(User signedInUser) {
        UserDao userModel = RealmUtils.userModel(mDb);
        HistoryDao historyModel = RealmUtils.historyModel(mDb);
        UserStatDao statModel = RealmUtils.statModel(mDb);
        UserSettingsDao settingsModel = RealmUtils.settingsModel(mDb);
        TransactionDao transactionModel = RealmUtils.transactionModel(mDb);
        LevelDao levelModel = RealmUtils.levelModel(mDb);
        // The guest is looked up before anything changes so its statistics and settings can be
        // recreated after its data is copied.
        User guest = userModel.getUserById(User.GUEST_ID);
        Boolean newUser = false;
        User user = userModel.getUserBySub(signedInUser.getSub());

        // An unknown sub creates a new local user; a known one keeps its data and only gets the
        // new token.
        if (user == null) {
            newUser = true;
            user = userModel.create(signedInUser.getSub(), signedInUser.getName(), signedInUser.getToken());
            // When the sign-in is not flagged new, a freshly created user gets empty statistics
            // and settings here. In the flagged case they are copied from the guest below, so each
            // path leaves the user with settings for the lookup at the end.
            if (signedInUser.getIsNew() != 1) {
                //single user
                statModel.create(user);
                settingsModel.create(user);
            }
        } else {
            userModel.updateToken(user, signedInUser.getToken());
        }
        if (signedInUser.getIsNew() == 1) {
            //Copy levels
            ArrayList<Level> guestLevels = new ArrayList<>(levelModel.getByUser(User.GUEST_ID));
            for (Level level :
                    guestLevels) {
                levelModel.copyGuest(level, user);
            }
            // Each sync job is queued only when there is something copied of that kind, and
            // SYNC_SETTINGS_SEND always runs for settings.
            if (guestLevels.size() > 0)
                SyncWorker.runJobImmediately(context, SyncWorker.SYNC_LEVEL_CREATE);

            //Copy history
            ArrayList<History> guestHistory = new ArrayList<>(historyModel.getByUser(User.GUEST_ID));
            for (History h :
                    guestHistory) {
                historyModel.copyGuest(h, user);
            }
            if (guestHistory.size() > 0)
                SyncWorker.runJobImmediately(context, SyncWorker.SYNC_HISTORY_SEND);

            //Copy transactions
            ArrayList<Transaction> guestTransactions = new ArrayList<>(transactionModel.getByUser(User.GUEST_ID));
            for (Transaction t :
                    guestTransactions) {
                transactionModel.copyGuest(t, user);
            }
            if (guestTransactions.size() > 0)
                SyncWorker.runJobImmediately(context, SyncWorker.SYNC_TRANSACTION_SEND);

            //Copy statistics
            UserStat guestStatistic = statModel.getByUserId(User.GUEST_ID);
            statModel.copyGuest(guestStatistic, user);

            //Copy settings
            UserSettings guestSettings = settingsModel.getByUserId(User.GUEST_ID);
            settingsModel.copyGuest(guestSettings, user);

            //Reset guest
            statModel.create(guest);
            settingsModel.create(guest);

            SyncWorker.runJobImmediately(context, SyncWorker.SYNC_SETTINGS_SEND);
        } else {
            // An account that already exists only pushes the kinds that have unsynced records,
            // plus settings; otherwise it runs the full SYNC_SIGN_IN.
            if (newUser) {
                SyncWorker.runJobImmediately(context, SyncWorker.SYNC_SIGN_IN);
            } else if (levelModel.toSync(user.getId()).size() != 0 || historyModel.toSync(user.getId()).size() != 0 || transactionModel.toSync(user.getId()).size() != 0) {
                if (levelModel.toSync(user.getId()).size() > 0)
                    SyncWorker.runJobImmediately(context, SyncWorker.SYNC_LEVEL_CREATE);
                if (historyModel.toSync(user.getId()).size() > 0)
                    SyncWorker.runJobImmediately(context, SyncWorker.SYNC_HISTORY_SEND);
                if (transactionModel.toSync(user.getId()).size() > 0)
                    SyncWorker.runJobImmediately(context, SyncWorker.SYNC_TRANSACTION_SEND);
                SyncWorker.runJobImmediately(context, SyncWorker.SYNC_SETTINGS_SEND);
            } else {
                SyncWorker.runJobImmediately(context, SyncWorker.SYNC_SIGN_IN);
            }
        }
        // The settings read next exist on each path above, either created, copied from the guest
        // or already stored for a known user.
        UserUtils.setCurrentUserId(context, user.getId());
        UserSettings settings = settingsModel.getByUserId(user.getId());
        // Notification 1 replaces any scheduled alarm with one at the stored time; any other value
        // only cancels it.
        if (settings.getNotification() == 1) {
            AlarmUtils.unsetAlarm(context);
            AlarmUtils.setAlarm(context, settings.getNotificationHour(), settings.getNotificationMinute());
        } else
            AlarmUtils.unsetAlarm(context);
        if (settings.getPush() == 1) {
            if (settings.getPush() == 1) {
            }
        }
        // Resetting this time to 0 makes StatisticsViewModel.getMonthHistory queue a history fetch
        // the next time a non-guest user views a month.
        PrefUtils.setSyncedTime(context, "PREF_CACHE_HISTORY_TIME", 0L);

    }

    @Override
    protected void onCleared() {
        // Closes the Realm opened in the constructor before the base clean-up runs.
        mDb.close();
        super.onCleared();
    }
}
