package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker;

import java.util.List;

/**
 * Lists the levels of one training and unlocks a locked level by spending the user's points.
 */
public class LevelViewModel extends BaseViewModel {

    public LevelViewModel(@NonNull Application application) {
        super(application);
    }

    public List<Level> getLevels(int trainingId) {
        return RealmUtils.levelModel(mDb).getLevelByTrainingId(trainingId);
    }

    public int getBalance() {
        return getLocalUserStat().getBalance();
    }

    public boolean enoughMoney(Level level) {
        // An equal balance is enough, so 100 points open a level priced 100.
        return getBalance() >= level.getPrice();
    }

    /**
     * Opens the level and pays its price: a negative transaction of the matching unlock type is
     * stored and taken off the balance.
     */
    public void unlockLevel(Level level) {
        RealmUtils.statModel(mDb).unlock(level, mCurrentUser);
        // Only levels 2 and 4 have an unlock type.
        int type = level.getId() == 2 ? TransactionDao.TYPE_UNLOCK_LEVEL2 : TransactionDao.TYPE_UNLOCK_LEVEL4;
        // The price is stored negated, so a level priced 100 takes 100 off the balance.
        Transaction transaction = RealmUtils.transactionModel(mDb).create(mCurrentUser, -level.getPrice(), type);
        RealmUtils.statModel(mDb).updateLocal(transaction);
        // For a guest the unlock stays on the device only.
        if (!isGuest())
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_TRANSACTION_SEND);
    }
}
