@file:JvmName("RealmUtils")

package prirolix.backworkout.armsexercise.upperbodyworkout.utils

import prirolix.backworkout.armsexercise.upperbodyworkout.dao.AchievementDao
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.ExerciseDao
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
 * Realm stays open and only on the thread that owns it.
 */
fun Realm.achievementModel() = AchievementDao(this)

fun Realm.exerciseModel() = ExerciseDao(this)

fun Realm.historyModel() = HistoryDao(this)

fun Realm.levelModel() = LevelDao(this)

fun Realm.planModel() = PlanDao(this)

fun Realm.rankModel() = RankDao(this)

/**
 * The name differs from the DAO type: settingsModel returns a UserSettingsDao.
 */
fun Realm.settingsModel() = UserSettingsDao(this)

/**
 * statModel returns a UserStatDao, so callers look it up by the shorter name.
 */
fun Realm.statModel() = UserStatDao(this)

fun Realm.trainingModel() = TrainingDao(this)

fun Realm.transactionModel() = TransactionDao(this)

fun Realm.userModel() = UserDao(this)
