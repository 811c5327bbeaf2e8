/*
 * Drives one workout session for a level's day through preparation, training and rest modes, then
 * records the result. init loads the level, the day's plans and the user's round count and sets
 * the first mode. goPreparation and goTraining then step through the plans one exercise at a time,
 * round after round, using index and currentRound as the shared position. finishTraining writes
 * history, a transaction and statistics, queues sync jobs and ends in MODE_FINISH. Screens react
 * by observing mode.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker;

import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

public class WorkoutViewModel extends BaseViewModel {
    /**
     * Values posted to the mode LiveData; MODE_FINISH is -1, so it differs from every in-session
     * mode.
     */
    public static int MODE_PREPARATION = 0;
    public static int MODE_TRAINING = 1;
    public static int MODE_REST = 2;
    public static int MODE_FINISH = -1;

    public History history;
    public Date startDate;
    public int day = 1;
    public List<Plan> plans;
    public Boolean isDialogOpen = false;
    public UserSettings settings;
    Level level;
    public int rounds = 1;
    /**
     * index points into plans; currentRound counts from 1 up to rounds.
     */
    public int index = 0;
    public int currentRound = 1;
    public MutableLiveData<Integer> mode = new MutableLiveData<>();

    public WorkoutViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A rest day starts in MODE_REST and any other day in MODE_PREPARATION. rounds starts from the
     * user's saved setting and can be raised later by incRounds.
     */
    public void init(int levelId, int day){
        level = RealmUtils.levelModel(mDb).getById(levelId);
        this.day = day;
        if (level.isRestDay(day)){
            mode.setValue(MODE_REST);
        }else
            mode.setValue(MODE_PREPARATION);
        plans = RealmUtils.planModel(mDb).getPlansByLevelAndDay(levelId,day);
        startDate = new Date();
        settings = RealmUtils.settingsModel(mDb).getByUserId(mCurrentUser.getId());
        rounds = settings.getRounds();
    }

    public void incRounds(){
        rounds++;
    }

    /**
     * Moves to the next exercise, or after the last one wraps back to the first and starts the
     * next round. For example, with 3 plans, index 2 in round 1 becomes index 0 in round 2.
     */
    public void goPreparation(){
        if (isLastExercise()){
            index = 0;
            currentRound++;
        }else
            index++;
        mode.setValue(MODE_PREPARATION);
    }

    public void goTraining(){
        mode.setValue(MODE_TRAINING);
    }

    public Plan getPlan(){
        return plans.get(index);
    }

    public Level getLevel(){
        return level;
    }

    /**
     * True once currentRound has reached rounds; since incRounds raises rounds, this turns false
     * again after a round is added.
     */
    public Boolean isLastRound(){
        if (rounds == currentRound)
            return true;
        else
            return false;
    }

    public Boolean isLastExercise(){
        if (index == plans.size()-1)
            return true;
        else
            return false;
    }

    /**
     * On a rest day the end date equals the start date, so the history records no duration.
     */
    public void finishTraining(){
        Date endDate;
        if (level.isRestDay(day))
            endDate = startDate;
        else
            endDate = new Date();
        history = RealmUtils.historyModel(mDb).create(mCurrentUser, startDate, endDate, rounds, day, level, 0);
        // The achievement is chosen from the rest-day flag, the new history and the current
        // statistics value before the statistics are updated below.
        Achievement achievement = RealmUtils.achievementModel(mDb).getDailyAchievement(level.isRestDay(day), history, getUserStatObservable().getValue());
        Transaction transaction = RealmUtils.transactionModel(mDb).create(getCurrentUser(), history, achievement, 0);
        if (!isGuest())
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_TRANSACTION_SEND);

        // Statistics are updated from the history and its level's plans for that day. They are
        // then updated once more for each transaction returned by the transaction DAO's
        // updateLocal, plus the daily transaction created above.
        RealmResults<Plan> plans = RealmUtils.planModel(mDb).getPlansByLevelAndDay(history.getLevel().getId(),history.getDay());
        RealmUtils.statModel(mDb).updateLocal(history, plans);

        RealmResults<Achievement> localAchievements = RealmUtils.achievementModel(mDb).all();
        List<Transaction> localTransactions = RealmUtils.transactionModel(mDb).updateLocal(mCurrentUser, getUserStatObservable().getValue(), history, localAchievements);
        localTransactions.add(transaction);
        for (Transaction t :
                localTransactions) {
            RealmUtils.statModel(mDb).updateLocal(t);
        }
        // This check reads the stored current user id rather than calling isGuest.
        if (UserUtils.getCurrentUserId(mContext) != User.GUEST_ID)
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_HISTORY_SEND);
        // Launcher shortcuts are refreshed only for non-custom trainings and point at the level's
        // next day, taken from the updated statistics.
        if (!level.getTraining().isCustom())
            Utils.updateShortcuts(mContext, level.getTraining().getId(), level.getId(), getUserStatObservable().getValue().getNextDayByLevel(level), level.getTraining().getColor());

        // A round count changed during the session through incRounds becomes the new saved
        // default.
        if (rounds != settings.getRounds()){
            RealmUtils.settingsModel(mDb).updateRounds(settings, rounds);
            if (!isGuest())
                SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_SETTINGS_SEND);
        }
        // MODE_FINISH is posted last, after all records are written.
        mode.setValue(MODE_FINISH);
    }


}
