package prirolix.backworkout.armsexercise.upperbodyworkout.utils

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.AchievementDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.ExerciseDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.FoodHistoryDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.HistoryDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.LevelDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.PlanDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.RankDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TrainingDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TransactionDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.UserDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.UserSettingsDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.UserStatDao

import io.realm.Realm

/**
 * Each call builds a new DAO bound to this Realm instance, so the DAO is usable only while this
 * Realm stays open and only on the thread that owns it. Called as RealmUtils.xModel(realm) from
 * Java and Kotlin alike.
 */
object RealmUtils {
    @JvmStatic fun achievementModel(realm: Realm) = AchievementDao(realm)

    @JvmStatic fun exerciseModel(realm: Realm) = ExerciseDao(realm)

    @JvmStatic fun foodModel(realm: Realm) = FoodHistoryDao(realm)

    @JvmStatic fun historyModel(realm: Realm) = HistoryDao(realm)

    @JvmStatic fun levelModel(realm: Realm) = LevelDao(realm)

    @JvmStatic fun planModel(realm: Realm) = PlanDao(realm)

    @JvmStatic fun rankModel(realm: Realm) = RankDao(realm)

    /**
     * The name differs from the DAO type: settingsModel returns a UserSettingsDao.
     */
    @JvmStatic fun settingsModel(realm: Realm) = UserSettingsDao(realm)

    /**
     * The name differs from the DAO type: statModel returns a UserStatDao.
     */
    @JvmStatic fun statModel(realm: Realm) = UserStatDao(realm)

    @JvmStatic fun trainingModel(realm: Realm) = TrainingDao(realm)

    @JvmStatic fun transactionModel(realm: Realm) = TransactionDao(realm)

    @JvmStatic fun userModel(realm: Realm) = UserDao(realm)
}
