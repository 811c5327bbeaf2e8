/*
 * Hands the current user to a BillingManager for subscription processing, inside a coroutine tied
 * to this view model's lifetime.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.BillingManager
import kotlinx.coroutines.launch

class SplashActivityViewModel(application: Application) : BaseViewModel(application) {

    var billingManager: BillingManager? = BillingManager(application)

    fun processSubs(isGuest: Boolean) {
        viewModelScope.launch {
            // The !! throws if billingManager has been set to null.
            billingManager!!.processSubs(currentUser)
        }
    }

}
