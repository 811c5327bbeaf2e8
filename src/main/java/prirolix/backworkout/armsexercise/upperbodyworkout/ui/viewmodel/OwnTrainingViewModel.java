package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The current user's own (custom, not archived) levels for OwnTrainingActivity. Java twin of the
 * Kotlin MyTrainingViewModel, which reads the same levels from the server.
 */
public class OwnTrainingViewModel extends BaseViewModel {

    /**
     * Null until init runs.
     */
    public LiveData<List<Level>> levels;

    public OwnTrainingViewModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
        // mCurrentUser must be set before init.
        levels = RealmUtils.levelModel(mDb).getCustomLevelsLive(mCurrentUser.getId());
    }

    /**
     * Archiving drops the level from the custom levels, so the observed list redraws without it.
     */
    public void archiveCustomLevel(Level level) {
        RealmUtils.levelModel(mDb).archive(level);
    }

    /**
     * One map per level in the same order, with the keys OwnTrainingAdapter reads ("level",
     * "exercises") plus "levelId" and "synced".
     */
    public ArrayList<HashMap<String, String>> convert(List<Level> levels) {
        // An empty list gives an empty result.
        ArrayList<HashMap<String, String>> convertedLevels = new ArrayList<>();
        for (Level level : levels) {
            HashMap<String, String> lvl = new HashMap<>();
            // Counts only day-1 plans, the day own levels keep them on.
            lvl.put("exercises", String.valueOf(RealmUtils.planModel(mDb)
                    .getExerciseCountByLevelAndDay(level.getId(), 1)));
            lvl.put("level", level.getName());
            lvl.put("levelId", String.valueOf(level.getId()));
            // "0" while externalId is 0, "1" for any other id; the map holds only strings.
            lvl.put("synced", level.getExternalId() == 0 ? "0" : "1");
            convertedLevels.add(lvl);
        }
        return convertedLevels;
    }
}
