package prirolix.backworkout.armsexercise.upperbodyworkout.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.realm.Realm;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.History;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.DateUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The seed as the app reads it through its DAOs, and the DAO rules the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Realm realm = Realm.getDefaultInstance();

    @After
    public void close() {
        realm.close();
    }

    @Test
    public void seedGivesProgrammesLevelsExercisesAndTwentyOneDaysOfPlans() {
        List<Training> trainings = RealmUtils.trainingModel(realm).get();
        assertEquals(Arrays.asList(1, 2, 0, -1), Arrays.asList(trainings.get(0).getId(), trainings.get(1).getId(),
                trainings.get(2).getId(), trainings.get(3).getId()));
        assertEquals("rest", RealmUtils.exerciseModel(realm).getById(33).getFilename());
        for (Training training : trainings.subList(0, 2)) {
            List<Level> levels = RealmUtils.levelModel(realm).getLevelByTrainingId(training.getId());
            assertEquals(2, levels.size());
            for (Level level : levels) {
                for (int day = 1; day <= 21; day++) {
                    int plans = RealmUtils.planModel(realm).getPlansByLevelAndDay(level.getId(), day).size();
                    assertTrue("level " + level.getId() + " day " + day, plans > 0);
                    assertEquals(level.isRestDay(day), plans == 1);
                }
            }
        }
    }

    @Test
    public void historyByPeriodKeepsFinishedEntriesThatStartInside() {
        User guest = RealmUtils.userModel(realm).getUserById(User.GUEST_ID);
        Level level = RealmUtils.levelModel(realm).getById(1);
        Date now = new Date();
        HistoryDao histories = RealmUtils.historyModel(realm);
        histories.create(guest, now, DateUtils.addDays(now, 0), 1, 1, level, 0);
        histories.create(guest, now, null, 1, 2, level, 0);
        histories.create(guest, DateUtils.addDays(now, -40), DateUtils.addDays(-40), 1, 3, level, 0);

        List<History> month = histories.getHistoryByPeriod(guest.getId(),
                DateUtils.firstDayOfMonth(now), DateUtils.lastDayOfMonth(now)).getValue();
        assertEquals(1, month.size());
        assertEquals(1, month.get(0).getDay());
    }

    @Test
    public void unlockOpensOnlyThatLevelAndResetClearsItsDays() {
        User guest = RealmUtils.userModel(realm).getUserById(User.GUEST_ID);
        UserStatDao stats = RealmUtils.statModel(realm);
        Level level1 = RealmUtils.levelModel(realm).getById(1);
        Level level2 = RealmUtils.levelModel(realm).getById(2);
        UserStat stat = stats.getByUserId(guest.getId());
        assertEquals(1, stat.getUnlockedByLevel(level1));
        assertEquals(0, stat.getUnlockedByLevel(level2));

        stats.unlock(level2, guest);
        assertEquals(1, stat.getUnlockedByLevel(level2));
        assertEquals(0, stat.getUnlockedByLevel(RealmUtils.levelModel(realm).getById(4)));

        realm.beginTransaction();
        stat.setDaysByLevel(level1, 3);
        realm.commitTransaction();
        assertEquals(4, stat.getNextDayByLevel(level1));
        stats.setDaysByLevel(guest, level1);
        assertEquals(1, stat.getNextDayByLevel(level1));
        assertFalse(stat.getDayByLevel(level2) > 0);
    }
}
