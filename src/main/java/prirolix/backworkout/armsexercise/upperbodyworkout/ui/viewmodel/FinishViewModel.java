package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import io.realm.RealmResults;

import java.util.List;

/**
 * The finished workout: its history, the points and achievements it earned, and the flags in
 * MainViewModel's preferences that make the main screen ask for a rating or a sign-in.
 */
public class FinishViewModel extends BaseViewModel {

    public History history;
    public UserSettings settings;
    public LiveData<List<Transaction>> transactions;

    public FinishViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The transactions of the workout are the ones dated with the history's end date.
     */
    public void init(int historyId) {
        // The history must exist for this id. Its end date selects the transactions below.
        history = RealmUtils.historyModel(mDb).getById(historyId);
        settings = RealmUtils.settingsModel(mDb).getByUserId(mCurrentUser.getId());
        transactions = RealmUtils.transactionModel(mDb).getByUserAndDateLive(mCurrentUser.getId(), history.getEndDate());
    }

    public int getTodayPoints() {
        int points = 0;
        // Sums every transaction dated with the end date, negative ones included. For example, 50
        // and 10 give 60.
        for (Transaction transaction : RealmUtils.transactionModel(mDb).getByUserAndDate(mCurrentUser.getId(), history.getEndDate())) {
            points += transaction.getPoints();
        }
        return points;
    }

    public RealmResults<Achievement> getAchievements() {
        return RealmUtils.achievementModel(mDb).all();
    }

    public Achievement getVideoAchievement() {
        return RealmUtils.achievementModel(mDb).byId(TransactionDao.TYPE_VIDEO_BONUS);
    }

    /**
     * Counts the finished workout as a rating attempt and lets the main screen ask for a rating
     * when it resumes.
     */
    public void incRatingAttempts() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The count goes up and the flag is set in one edit.
        prefs.edit()
                .putInt(MainViewModel.RATING_ATTEMPTS, prefs.getInt(MainViewModel.RATING_ATTEMPTS, 0) + 1)
                .putBoolean(MainViewModel.RATING_DIALOG_SHOW, true)
                .apply();
    }

    /**
     * Lets the main screen offer a sign-in when it resumes.
     */
    public void increaseSignInAttempt() {
        // This only sets a flag. showSignInDialog still requires a guest.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean(MainViewModel.SIGN_IN_SHOW, true)
                .apply();
    }
}
