package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.BillingManager
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.launch

class SubActivityViewModel(application: Application) : BaseViewModel(application) {

    var billingManager: BillingManager? = BillingManager(application)

    /**
     * The end of the sale in milliseconds, from the server config's sales_date_end (seconds, see
     * models.data.Config); 0 while no sale has been announced.
     */
    var salesEndTime: Long = 0L

    /**
     * True while no sale runs: none was announced or its end has passed.
     */
    val isSaleOff: Boolean
        get() = salesEndTime <= System.currentTimeMillis()

    fun querySkuDetails(): LiveData<List<SkuDetails>?> {
        // Emits null when billingManager is null, so observers must handle a null list.
        return liveData {
            emit(billingManager?.querySkuDetails())
        }
    }

    fun processSubs() {
        viewModelScope.launch {
            // Throws if no user is signed in; the launched coroutine is cancelled when the
            // ViewModel is cleared.
            billingManager!!.processSubs(currentUser!!)
        }
    }

    fun launchFlow(activity: Activity, skuDetails: SkuDetails) {
        billingManager?.launchFlow(activity, skuDetails)
    }

    override fun onCleared() {
        // Releases the billing connection before the base class clears its own state.
        billingManager?.destroy()
        super.onCleared()
    }

}
