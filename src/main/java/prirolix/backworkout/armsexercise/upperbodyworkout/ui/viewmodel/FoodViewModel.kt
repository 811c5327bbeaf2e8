package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData

import prirolix.backworkout.armsexercise.upperbodyworkout.models.FoodHistory
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils

/**
 * Exposes the current user's food history as LiveData so the screen follows database changes.
 */
class FoodViewModel(application: Application) : BaseViewModel(application) {
    var food: LiveData<FoodHistory>? = null
    fun init() {
        val foodDao = RealmUtils.foodModel(realm)
        // The history row is made on first visit, so every user has one to read and mark.
        if (foodDao.getByUserId(currentUser!!.id) == null) foodDao.create(currentUser)
        food = foodDao.getByUserIdLive(currentUser!!.id)
    }

    /**
     * Clears history only locally; no sync job is started here.
     */
    fun resetFoodHistory() {
        RealmUtils.foodModel(realm).resetFoodHistory(currentUser!!)
    }
}
