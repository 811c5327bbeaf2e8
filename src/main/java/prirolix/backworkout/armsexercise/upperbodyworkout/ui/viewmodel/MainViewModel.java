package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.DateUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker;

import java.util.Date;

/**
 * Backs MainActivity: the sync at start, the daily bonus, sign-out, and the flags that ask for a
 * rating or a sign-in when the screen resumes.
 */
public class MainViewModel extends BaseViewModel {
    // Flags in the default preferences; public so the finish screen's view model can set the same ones.
    public static final String RATING_DIALOG_SHOW = "rating_dialog_show";
    public static final String RATING_ATTEMPTS = "rating_attempts";
    public static final String SIGN_IN_SHOW = "sign_in_show";

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Guests have nothing on the server. A signed-in user's unsent history, points and own levels
     * are sent, then the server's changes are fetched.
     */
    public void sync() {
        if (isGuest()) {
            return;
        }
        int userId = mCurrentUser.getId();
        // Each send job is queued only when something is waiting for it.
        if (!RealmUtils.historyModel(mDb).toSync(userId).isEmpty()) {
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_HISTORY_SEND);
        }
        if (!RealmUtils.transactionModel(mDb).toSync(userId).isEmpty()) {
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_TRANSACTION_SEND);
        }
        if (!RealmUtils.levelModel(mDb).toSync(userId).isEmpty()) {
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_LEVEL_CREATE);
        }
        // The fetch runs even when nothing was waiting to be sent.
        SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_GET_SYNCED);
    }

    /**
     * True when history, points or own levels are still waiting to be sent.
     */
    public boolean notSynced() {
        int userId = mCurrentUser.getId();
        return !RealmUtils.historyModel(mDb).toSync(userId).isEmpty()
                || !RealmUtils.transactionModel(mDb).toSync(userId).isEmpty()
                || !RealmUtils.levelModel(mDb).toSync(userId).isEmpty();
    }

    /**
     * Grants the daily bonus (the points of achievement TYPE_DAILY_BONUS) on the first start of a
     * calendar day and records this start as the last login. True when the bonus was granted.
     */
    public boolean handleBonus() {
        UserSettings settings = RealmUtils.settingsModel(mDb).getByUserId(mCurrentUser.getId());
        Date now = new Date();
        boolean granted = false;
        // Days are compared, not 24-hour spans, so starts at 23:59 and at 00:01 both earn a bonus.
        if (!DateUtils.sameDay(settings.getLastLogin(), now)) {
            int points = RealmUtils.achievementModel(mDb).byId(TransactionDao.TYPE_DAILY_BONUS).getPoints();
            Transaction transaction = RealmUtils.transactionModel(mDb).create(mCurrentUser, points, TransactionDao.TYPE_DAILY_BONUS);
            RealmUtils.statModel(mDb).updateLocal(transaction);
            granted = true;
        }
        // The login is saved on every call, bonus or not, so a second start on the same day grants
        // nothing.
        RealmUtils.settingsModel(mDb).updateLogin(settings, now);
        return granted;
    }

    /**
     * Asked for until the app is rated (Utils.markRated).
     */
    public boolean showRatingDialog() {
        return prefs().getBoolean(RATING_DIALOG_SHOW, false) && !Utils.isRated(mContext);
    }

    public void setRatingDialogShow(boolean show) {
        prefs().edit().putBoolean(RATING_DIALOG_SHOW, show).apply();
    }

    public void increaseRatingAttempt() {
        prefs().edit().putInt(RATING_ATTEMPTS, prefs().getInt(RATING_ATTEMPTS, 0) + 1).apply();
    }

    /**
     * Only a guest is asked to sign in.
     */
    public boolean showSignInDialog() {
        return prefs().getBoolean(SIGN_IN_SHOW, false) && isGuest();
    }

    public void setSignInShow(boolean show) {
        prefs().edit().putBoolean(SIGN_IN_SHOW, show).apply();
    }
}
