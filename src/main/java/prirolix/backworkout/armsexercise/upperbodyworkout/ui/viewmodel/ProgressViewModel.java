package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.DateUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import java.util.Date;

/**
 * One level's progress for the current user: which day comes next, whether the level is finished
 * and whether the user already trained today.
 */
public class ProgressViewModel extends BaseViewModel {
    /**
     * A day count of 21 or more marks the level as finished.
     */
    private static final int LEVEL_DAYS = 21;

    private Level level;

    public ProgressViewModel(@NonNull Application application) {
        super(application);
    }

    public void initLevel(int levelId) {
        level = RealmUtils.levelModel(mDb).getById(levelId);
    }

    public Level getLevel() {
        return level;
    }

    public int getNextDay() {
        // The stat is read again on each call, so it reflects training done after initLevel.
        return getLocalUserStat().getNextDayByLevel(level);
    }

    /**
     * Only the day right after the finished ones may be started from a locked cell.
     */
    public boolean isNextDay(int day) {
        // While the level is finished, this is false for every day.
        return !isRestart() && day == getNextDay();
    }

    /**
     * True when all 21 days are done, so the next start begins the level again.
     */
    public boolean isRestart() {
        return getLocalUserStat().getDayByLevel(level) >= LEVEL_DAYS;
    }

    /**
     * The user already trained today.
     */
    public boolean needWarning() {
        UserStat stat = getLocalUserStat();
        // Compared by calendar day in the device time zone; a stat with no training date gives
        // false.
        return DateUtils.sameDay(stat.getLastTrainingDate(), new Date());
    }

    /**
     * Clears the level's finished days.
     */
    public void archiveLevel() {
        // Changes only the current user's stat for this level.
        RealmUtils.statModel(mDb).setDaysByLevel(mCurrentUser, level);
    }
}
