/*
 * Loads a rating list from the remote service into the mutable ratings field and reports progress
 * through retrieve. Guests get topRating and everyone else gets meRating. The service is built at
 * construction, so currentUser must already be non-null then.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.api.FitAppsService
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Rating

class RatingFragmentViewModel(application: Application) :
        BaseViewModel(application) {


    var ratings = emptyList<Rating>()

    val service: FitAppsService = ServiceGenerator.create(
            mContext.getString(R.string.service_url),
            currentUser!!.token ?: ""
    )

    /**
     * Clearing ratings first means that a failed call leaves the list empty, not stale.
     */
    val retrieve: LiveData<STATE> = liveData {
                emit(STATE.LOADING)
                ratings = emptyList()
                try {

                    ratings = if (isGuest) service.topRating()
                    else service.meRating()

                    emit(STATE.DONE)

                } catch (e: Exception) {
                    emit(STATE.ERROR)
                }
    }
}
