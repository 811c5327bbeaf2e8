/*
 * Reads and changes the current user's food history and diet settings. After each change it starts
 * an immediate background sync, except for guests. init must run first, because setVeg updates the
 * settings object that init loads.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData

import prirolix.backworkout.armsexercise.upperbodyworkout.models.FoodHistory
import prirolix.backworkout.armsexercise.upperbodyworkout.models.FoodPlan
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils
import prirolix.backworkout.armsexercise.upperbodyworkout.worker.SyncWorker

import io.realm.RealmResults

class FoodDetailViewModel(application: Application) : BaseViewModel(application) {
    var food: LiveData<FoodHistory>? = null
    var settings: UserSettings? = null
    /**
     * Both lookups use currentUser, so a signed-in or guest user must exist before this is called.
     */
    fun init() {
        food = RealmUtils.foodModel(realm).getByUserIdLive(currentUser!!.id)
        settings = RealmUtils.settingsModel(realm).getByUserId(currentUser!!.id)
    }

    fun setFoodHistory(day: Int, type: Int) {
        val foodDao = RealmUtils.foodModel(realm)
        foodDao.setFoodHistory(day, type, currentUser!!)
        // Guests only change local data. Other users send the change to the server right away.
        if (!isGuest()) {
            SyncWorker.runJobImmediately(mContext!!, SyncWorker.SYNC_FOOD_SEND)
        }
    }

    fun getFoodPlanByDayAndType(day: Int, typeBreakfast: Int, veg: Int): RealmResults<FoodPlan> {
        return RealmUtils.foodModel(realm).getFoodPlanByDayAndType(day, typeBreakfast, veg)
    }

    fun setVeg(value: Int) {
        RealmUtils.settingsModel(realm).updateVeg(settings, value)
        if (!isGuest()) {
            SyncWorker.runJobImmediately(mContext!!, SyncWorker.SYNC_SETTINGS_SEND)
        }
    }
}
