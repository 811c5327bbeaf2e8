/*
 * Runs RealmUtils queries on the view model's Realm for the achievement screen. The rank helpers
 * map a caller-supplied point total to progress, the current rank and the next rank. The
 * achievement lists are fetched by category. transactions is a live query created once by init.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.AchievementCategory;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Rank;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker;

import io.realm.RealmResults;

import java.util.List;

/**
 * Balance, rank and earned achievements of the current user, and the credit for bought point
 * packs.
 */
public class AchievementViewModel extends BaseViewModel {

    /**
     * Stays null until init is called, so observers must attach after init.
     */
    public LiveData<List<Transaction>> transactions;

    public AchievementViewModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
        // The null check stops a repeated init call from replacing the LiveData that observers
        // already hold.
        if (transactions == null)
            transactions = RealmUtils.transactionModel(mDb).getAchievementsByUserLive(mCurrentUser.getId());
    }

    /**
     * All three rank lookups work from the number passed in, not from the stored user stat.
     */
    public int getUserProgress(int points) {
        return RealmUtils.rankModel(mDb).getUserProgress(points);
    }

    public Rank getUserRank(int points) {
        return RealmUtils.rankModel(mDb).getUserRank(points);
    }

    public Rank getNextRank(int points) {
        return RealmUtils.rankModel(mDb).getNextRank(points);
    }

    public RealmResults<AchievementCategory> getAchievementCategories() {
        return RealmUtils.achievementModel(mDb).getAchievementCategories();
    }

    public RealmResults<Achievement> getAchievementsByCategory(AchievementCategory category) {
        return RealmUtils.achievementModel(mDb).getAchievementsByCategory(category);
    }

    /**
     * Credits a bought pack: the points are the number the product id starts with, so
     * "2500points" adds 2500 to the balance (purchases do not raise the rank).
     */
    public void addBalanceBySku(String skuCode) {
        // Every occurrence of "points" is removed, and the rest must be a plain integer or
        // parseInt throws. For example, "500points" becomes "500" and gives 500.
        int points = Integer.parseInt(skuCode.replace("points", ""));
        Transaction transaction = RealmUtils.transactionModel(mDb).create(mCurrentUser, points, TransactionDao.TYPE_PURCHASE);
        // The local stat is updated from the same transaction, so the balance changes at once. A
        // guest's purchase stays local only, because no sync is started for guests.
        RealmUtils.statModel(mDb).updateLocal(transaction);
        if (!isGuest())
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_TRANSACTION_SEND);
    }
}
