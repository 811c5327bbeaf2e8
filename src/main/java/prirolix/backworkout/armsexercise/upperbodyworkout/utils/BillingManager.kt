/*
 * Wraps the Google Play Billing client: it connects on construction and reports progress through
 * the billingEvent LiveData. Once setup succeeds it reads in-app purchases and stores whether the
 * ad-removal item is owned. processSubs reads subscription purchases, registers each
 * unacknowledged one with the server, acknowledges it, and stores whether a subscription is held.
 * querySkuDetails supplies the details that launchFlow needs to start a purchase, and the result
 * comes back through onPurchasesUpdated. destroy ends the connection once the owner is done with
 * it.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BillingManager(private val activity: Context) : PurchasesUpdatedListener {
    /**
     * Starts as CONNECTING and moves through the other states from the callbacks and processSubs;
     * it is set with value, so those callers must run on the main thread.
     */
    var billingEvent = MutableLiveData(BILLING_STATE.CONNECTING)

    /**
     * The client reports new purchases to onPurchasesUpdated on this object; pending purchases are
     * allowed.
     */
    private val billingClient: BillingClient = BillingClient
        .newBuilder(activity)
        .setListener(this@BillingManager)
        .enablePendingPurchases()
        .build()

    enum class BILLING_STATE {
        CONNECTING,
        CONNECTED,
        PURCHASED,
        PROCESSED,
        ERROR
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.d(TAG, "onPurchasesUpdated")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Only a successful result with a non-null list moves the state to PURCHASED, so a
            // cancelled or failed flow leaves the state as it was; nothing is acknowledged here.
            billingEvent.value = BILLING_STATE.PURCHASED
        }
    }

    init {
        Log.d(TAG, "startConnection")

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // In-app purchases are read only after a successful setup.
                if (billingResult.responseCode == 0) {
                    processPurchases()
                    Log.d(TAG, "onBillingSetupFinished -SUCCESS ")
                } else {
                    Log.d(TAG, "onBillingSetupFinished FAIL" + billingResult.responseCode.toString())
                }
                // CONNECTED is set after either outcome, so observers learn only that setup has
                // finished.
                billingEvent.value = BILLING_STATE.CONNECTED
            }

            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected")
            }
        })
    }

    /**
     * Asks for all six subscription ids, not the ad-removal item, off the main thread; it returns
     * null when the library gives no list.
     */
    suspend fun querySkuDetails(): List<SkuDetails>? {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(subs)
            .setType(BillingClient.SkuType.SUBS)

        val skuDetailsResult = withContext(Dispatchers.IO) {
            billingClient.querySkuDetails(params.build())
        }

        return skuDetailsResult.skuDetailsList
    }

    /**
     * Acknowledges by purchase token and returns the library result unchanged, so the caller
     * checks the response code.
     */
    suspend fun acknowledgePurchase(purchase: Purchase): BillingResult {
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)

        return withContext(Dispatchers.IO) {
            billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
        }
    }

    fun processPurchases() {
        // Reads the purchases the client already knows of synchronously, with no coroutine, and
        // passes them on.
        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val purchasesList = purchasesResult.purchasesList
        handleInapps(purchasesList)
    }

    /**
     * Example: with no user or a guest user, a purchased "premium30" sets hasSub without any
     * server call. For a signed-in user with an unacknowledged purchase, the server is called
     * first, and hasSub is set only if the acknowledgement also returns OK.
     */
    suspend fun processSubs(user: User?) {
        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        val purchasesList = purchasesResult.purchasesList
        var hasSub = false

        // With no list, the stored flag becomes false and processing counts as finished.
        if (purchasesList == null) {
            Utils.markHasSub(activity, hasSub)
            billingEvent.value = BILLING_STATE.PROCESSED

            return
        }

        try {
            for (purchase in purchasesList) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Purchases from guests, or purchases already acknowledged, skip the server;
                    // they count only if their sku is in subs.
                    if (user == null || user.isGuest || purchase.isAcknowledged) {
                        if (subs.contains(purchase.sku)) {
                            hasSub = true
                        }

                        continue
                    }

                    // register the subscription on the server before acknowledging it
                    val baseUrl = activity.getString(R.string.service_url)
                    // A null token throws here, and the catch below turns that into ERROR.
                    val service = ServiceGenerator.create(baseUrl, user.token!!)
                    val resCode = service.createSubscription(
                        purchase.purchaseTime.toString(),
                        purchase.sku,
                        purchase.purchaseToken,
                        purchase.orderId,
                        purchase.packageName
                    )

                    // Only a result of 1 leads to acknowledgement; any other value ends processing
                    // with ERROR and leaves the stored flag untouched.
                    if (resCode == 1) {
                        val res = acknowledgePurchase(purchase)
                        if (res.responseCode == BillingClient.BillingResponseCode.OK) {
                            hasSub = true
                        }
                    } else {
                        billingEvent.value = BILLING_STATE.ERROR
                        return
                    }
                }
            }
        } catch (e: Exception) {
            billingEvent.value = BILLING_STATE.ERROR
            return
        }

        // Reached only when every purchase was handled without an early return.
        Utils.markHasSub(activity, hasSub)
        billingEvent.value = BILLING_STATE.PROCESSED
    }

    /**
     * Stores true only if some purchase in the PURCHASED state has the AD_REMOVED sku; a null or
     * empty list stores false, and pending purchases do not count.
     */
    fun handleInapps(purchasesList: List<Purchase>?) {
        var hasInsapp = false

        if (purchasesList != null) {
            for (purchase in purchasesList) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (AD_REMOVED == purchase.sku) {
                        hasInsapp = true
                    }
                }
            }
        }

        Utils.markAdRemoved(activity, hasInsapp)
    }

    /**
     * Needs a real Activity to show the purchase screen; the outcome arrives through
     * onPurchasesUpdated.
     */
    fun launchFlow(context: Activity, skuDetails: SkuDetails) {
        val billingFlowParams = BillingFlowParams
            .newBuilder()
            .setSkuDetails(skuDetails)
            .build()

        billingClient.launchBillingFlow(context, billingFlowParams)
    }

    fun destroy() {
        billingClient.endConnection()
    }

    companion object {
        private const val TAG = "BillingManager"

        // ad removed
        const val AD_REMOVED = "removeads"

        // subscription
        const val SUB_MONTH = "premium30" // 1 month
        const val SUB_THREE_MONTHS = "premium90" // 3 months
        const val SUB_YEAR = "premium365" // 1 year
        const val SUB_MONTH_SALE = "premium30_sale" // 1 month
        const val SUB_THREE_MONTHS_SALE = "premium90_sale" // 3 months
        const val SUB_YEAR_SALE = "premium365_sale" // 1 year

        /**
         * Serves both as the query list for sku details and as the ownership check in processSubs,
         * so changing it affects both.
         */
        val subs = mutableListOf(SUB_MONTH, SUB_THREE_MONTHS, SUB_YEAR, SUB_MONTH_SALE, SUB_THREE_MONTHS_SALE, SUB_YEAR_SALE)

    }
}
