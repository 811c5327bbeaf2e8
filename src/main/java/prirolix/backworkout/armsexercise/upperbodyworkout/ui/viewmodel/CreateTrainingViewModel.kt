/*
 * Builds the list of plans for a custom level, stores it as a new level and then sends that level
 * to the server. The plans list is lateinit, so init must run before convert or createLevel.
 * convert turns a result intent into a Plan and puts it into the list. createLevel writes the list
 * to the database. saveOnServer uploads the stored level and replaces the local levels with the
 * server's copy.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel

import android.app.Application
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator
import prirolix.backworkout.armsexercise.upperbodyworkout.dao.TrainingDao
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils

import io.realm.RealmList

class CreateTrainingViewModel(application: Application) : BaseViewModel(application) {
    var level: Level? = null
    lateinit var plans: ArrayList<Plan>
    /**
     * A levelId above zero edits an existing level and preloads its day-1 plans. Zero or a
     * negative id starts an empty list and leaves level null.
     */
    fun init(levelId: Int) {
        if (levelId > 0) {
            level = RealmUtils.levelModel(realm).getById(levelId)
        }
        plans = if (levelId > 0) {
            ArrayList(RealmUtils.planModel(realm).getPlansByLevelAndDay(levelId, 1))
        } else {
            ArrayList()
        }
    }

    fun convert(data: Intent?) {
        val exerciseId = data!!.getIntExtra("EXERCISE_ID", 0)
        val repeats = data.getIntExtra("REPEATS", 10)
        // A missing "POS" gives -1, which appends. Missing ids and repeats default to 0 and 10.
        val position = data.getIntExtra("POS", -1)
        val exercise = RealmUtils.exerciseModel(realm).getById(exerciseId)
        val plan = Plan()
        plan.exercise = exercise
        // The one intent value is read as a repeat count for repeat exercises and as a time for
        // any other type.
        if (exercise!!.type == Exercise.TYPE_REPEATS) {
            plan.repeats = repeats
        } else {
            plan.time = repeats
        }
        // Only an index inside the list replaces a plan. With three plans, POS 1 overwrites the
        // second one, while POS 3 or -1 appends a fourth.
        if (position >= 0 && plans.size > position) {
            plans[position] = plan
            try {
                plans[position] = plan
            } catch (e: IndexOutOfBoundsException) {
                plans.add(plan)
            }
        } else {
            plans.add(plan)
        }
    }

    /**
     * The level goes under the TYPE_OWN training for the current user. The plans are read back
     * after they are stored, so the list attached to the level holds the database copies.
     */
    fun createLevel(name: String): Int {
        val training = RealmUtils.trainingModel(realm).getById(TrainingDao.TYPE_OWN)
        val level = RealmUtils.levelModel(realm).createLevel(currentUser, name, training)
        val planDao = RealmUtils.planModel(realm)
        planDao.createPlans(level, plans)
        val storedPlans = planDao.getPlansByLevelAndDay(level.id, 1)
        val planList: RealmList<Plan> = RealmList()
        planList.addAll(storedPlans)
        RealmUtils.levelModel(realm).addPlans(level, planList)
        return level.id
    }

    /**
     * currentUser and its token are read when this is called, before the liveData block starts, so
     * a missing user or token throws here instead of emitting ERROR.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    fun saveOnServer(levelId: Int): LiveData<STATE> {
        val levels = RealmUtils.levelModel(realm)
        val service = ServiceGenerator.create(mContext.getString(R.string.service_url), currentUser!!.token!!)
        return liveData {
            emit(STATE.SAVING)
            try {
                val levelToSync = RealmUtils.levelModel(realm).getOneToSyncById(levelId)
                // An edited level sends its existing externalId, and a new level sends 0.
                val externalId = if (level != null) level!!.externalId else 0
                val savedLevel = service.createCustomLevel(levelToSync, externalId)
                val serverLevels = service.myTraining()
                // Local levels are cleared and rebuilt only when the server returns a list. If it
                // returns null, nothing local changes but DONE is still emitted.
                if (serverLevels != null) {
                    levels.clear()
                    levels.save(serverLevels, currentUser)
                    level = levels.getByExternalId(savedLevel!!.externalId)
                }
                emit(STATE.DONE)
            } catch (e: Exception) {
                // On any failure the local levels stay as they are.
                emit(STATE.ERROR)
            }
        }
    }
}
