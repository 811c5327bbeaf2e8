/*
 * Keeps warm-up state: an ordered list of exercise keys, an index into it, a timeout, and the
 * current user's settings read from Realm when constructed.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel

import android.app.Application
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserSettings
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils

class WarmupViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Must stay in 0..6, or getWarmup throws IndexOutOfBoundsException.
     */
    var warmUpIndex = 0
    var warmUpExercises = listOf(
        "warmup_feet_left",
        "warmup_feet_right",
        "warmup_knees",
        "warmup_pelvis",
        "warmup_side_lean",
        "warmup_shoulders",
        "warmup_head_spinning"
    )
    var warmUpTimeout = 20

    var settings: UserSettings?

    init {
        val dao = RealmUtils.settingsModel(realm);
        // currentUser!! throws if no user is set.
        settings = dao.getByUserId(currentUser!!.id)
    }

    fun getWarmup(): String {
        return warmUpExercises[warmUpIndex]
    }


}
