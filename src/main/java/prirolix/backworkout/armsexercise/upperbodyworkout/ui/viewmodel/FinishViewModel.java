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
 * The finished workout: its history, the points and achievements it earned, and the counters
 * that MainViewModel reads to decide when to ask for a rating or a sign-in.
 */
public class FinishViewModel extends BaseViewModel {

    /**
     * Shared with MainViewModel's rating and sign-in prompts.
     */
    public static final String RATING_ATTEMPTS = "rating_attempts";
    public static final String SIGN_IN_ATTEMPTS = "sign_in_attempts";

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
        history = RealmUtils.historyModel(mDb).getById(historyId);
        settings = RealmUtils.settingsModel(mDb).getByUserId(mCurrentUser.getId());
        transactions = RealmUtils.transactionModel(mDb).getByUserAndDateLive(mCurrentUser.getId(), history.getEndDate());
    }

    public int getTodayPoints() {
        int points = 0;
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

    public void incRatingAttempts() {
        increase(RATING_ATTEMPTS);
    }

    public void increaseSignInAttempt() {
        increase(SIGN_IN_ATTEMPTS);
    }

    private void increase(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
