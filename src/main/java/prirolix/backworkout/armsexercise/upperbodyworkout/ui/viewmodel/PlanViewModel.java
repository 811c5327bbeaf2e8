/*
 * Loads one level and one day of its plans from the local database, together with the current
 * user's settings. initPlans must run first because every other method reads the level or settings
 * it stores. Only setRounds leaves the device: after saving rounds locally it may start a settings
 * sync.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker;

import java.util.List;

/**
 * The exercises of one day of a level, with the user's settings for the rounds to run.
 */
public class PlanViewModel extends BaseViewModel {
    public LiveData<List<Plan>> plans;
    public UserSettings settings;
    private Level level;

    public PlanViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Call before the other methods: until then level and settings are null. plans is the live
     * query for that level and day.
     */
    public void initPlans(int levelId, int day) {
        level = RealmUtils.levelModel(mDb).getById(levelId);
        plans = RealmUtils.planModel(mDb).getPlansByLevelAndDayLive(levelId, day);
        settings = RealmUtils.settingsModel(mDb).getByUserId(mCurrentUser.getId());
    }

    public Level getLevel() {
        return level;
    }

    /**
     * Own and random levels are the user's, so they can be edited and deleted.
     */
    public boolean isCustom() {
        return level.getTraining().isCustom();
    }

    public void setRounds(int rounds) {
        // The rounds are always saved locally. The sync job is scheduled only when isGuest() is
        // false, so a guest's rounds stay on the device.
        RealmUtils.settingsModel(mDb).updateRounds(settings, rounds);
        if (!isGuest())
            SyncWorker.runJobImmediately(mContext, SyncWorker.SYNC_SETTINGS_SEND);
    }

    public void archiveCustomLevel() {
        // Archives the level that initPlans loaded.
        RealmUtils.levelModel(mDb).archive(level);
    }
}
