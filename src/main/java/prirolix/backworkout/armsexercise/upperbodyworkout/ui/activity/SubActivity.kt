/*
 * Runs a subscription paywall offering month, three-month and year plans at a regular price and,
 * while a sale runs, a sale price; the chosen plan is bought through the view model. The billing
 * manager's event stream drives the screen: a connection starts the product query, a purchase
 * starts processing, and a finished purchase restarts the app at the splash screen. The query
 * fills the lateinit product fields, sets prices and starts a handler that updates a countdown
 * each second until the view model's sale end time. When that time passes, the countdown hides
 * every sale view and stops.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrInvisible
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.SubActivityViewModel
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.BillingManager
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.LocaleUtils
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils

import com.android.billingclient.api.SkuDetails

import kotlinx.android.synthetic.main.activity_sub.*

import java.util.Calendar
import java.util.Locale

import kotlin.math.roundToInt

class SubActivity : BaseActivity() {

    private lateinit var viewModel: SubActivityViewModel
    /**
     * The six product fields are set only when the query result holds the matching product id, so
     * any of them can stay uninitialized; subscribeButton checks isInitialized before using one,
     * and a tap before the query returns launches nothing.
     */
    lateinit var skuDetailsMonth: SkuDetails
    lateinit var skuDetails3Months: SkuDetails
    lateinit var skuDetailsYear: SkuDetails
    lateinit var skuDetailsMonthSale: SkuDetails
    lateinit var skuDetails3MonthsSale: SkuDetails
    lateinit var skuDetailsYearSale: SkuDetails
    /**
     * A Handler built with no Looper binds to the creating thread's looper, here the main thread,
     * so the posted countdown ticks can update views directly.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub)
        title = ""
        viewModel = ViewModelProvider(this).get(SubActivityViewModel::class.java)
        // The sale price labels, sale badge and countdown are shown only while isSaleOff is false.
        monthSubSaleTextView.visibleOrGone(!viewModel.isSaleOff)
        threeMonthsSubSaleTextView.visibleOrGone(!viewModel.isSaleOff)
        yearSubSaleTextView.visibleOrGone(!viewModel.isSaleOff)
        sale.visibleOrInvisible(!viewModel.isSaleOff)
        timer.visibleOrGone(!viewModel.isSaleOff)
        // The year plan starts selected, and each click listener clears the other two, so exactly
        // one plan view is selected; subscribeButton reads that selection to pick a product.
        yearSubView.isSelected = true
        yearSubView.setOnClickListener {
            yearSubView.isSelected = true
            threeMonthsSubView.isSelected = false
            monthSubView.isSelected = false
        }
        monthSubView.setOnClickListener {
            yearSubView.isSelected = false
            threeMonthsSubView.isSelected = false
            monthSubView.isSelected = true
        }
        threeMonthsSubView.setOnClickListener {
            yearSubView.isSelected = false
            threeMonthsSubView.isSelected = true
            monthSubView.isSelected = false
        }
        // Guests are sent to sign-in instead of billing. Otherwise the selected plan's regular
        // product is launched when the sale is off and its sale product when the sale is on.
        subscribeButton.setOnClickListener {
            if (viewModel.isGuest) {
                startActivity(SignInActivity.getIntent(baseContext, 1))
            } else if (threeMonthsSubView.isSelected) {
                if (viewModel.isSaleOff && this::skuDetails3Months.isInitialized) {
                    viewModel.launchFlow(this, skuDetails3Months)
                } else if (this::skuDetails3MonthsSale.isInitialized) {
                    viewModel.launchFlow(this, skuDetails3MonthsSale)
                }
            } else if (monthSubView.isSelected) {
                if (viewModel.isSaleOff && this::skuDetailsMonth.isInitialized) {
                    viewModel.launchFlow(this, skuDetailsMonth)
                } else if (this::skuDetailsMonthSale.isInitialized) {
                    viewModel.launchFlow(this, skuDetailsMonthSale)
                }
            } else if (yearSubView.isSelected) {
                if (viewModel.isSaleOff && this::skuDetailsYear.isInitialized) {
                    viewModel.launchFlow(this, skuDetailsYear)
                } else if (this::skuDetailsYearSale.isInitialized) {
                    viewModel.launchFlow(this, skuDetailsYearSale)
                }
            }
        }

        // The !! throws if the view model holds no billing manager. ERROR shows a message and
        // closes, CONNECTED runs the product query, PURCHASED hands off to processSubs, and
        // PROCESSED closes and restarts at the splash screen; any other state is ignored.
        viewModel.billingManager!!.billingEvent.observe(
            this,
            Observer { event ->
                when (event) {
                    BillingManager.BILLING_STATE.ERROR -> {
                        Utils.showMessage(
                            baseContext,
                            baseContext.getString(R.string.there_is_a_problem_try_later)
                        )
                        finish()
                    }
                    BillingManager.BILLING_STATE.CONNECTED -> {
                        querySkuDetails()
                    }
                    BillingManager.BILLING_STATE.PURCHASED -> {
                        viewModel.processSubs()
                    }
                    BillingManager.BILLING_STATE.PROCESSED -> {
                        finish()
                        val intent =
                            Intent(baseContext, SplashActivity::class.java)
                        // NEW_TASK together with CLEAR_TASK clears the existing task, so the app
                        // starts again from the splash screen with no older screen left behind.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    }
                    else -> {
                    }
                }
            }
        )
        closeButtonView.setOnClickListener {
            finish()
        }
    }

    /**
     * Observes the view model's product list and matches each entry by product id. It stores the
     * entry, shows its formatted price, and keeps priceAmountMicros for the three-month and year
     * plans to compute monthly prices. A null list shows an error message and closes the screen.
     */
    fun querySkuDetails() {
        viewModel.querySkuDetails().observe(
            this,
            Observer { details ->
                val isSale = !viewModel.isSaleOff
                if (details != null) {
                    // These stay 0 when a product id is missing from the list, and the monthly
                    // price shown for that plan is then 0.
                    var yearPrice = 0L
                    var threeMonthsPrice = 0L
                    var yearSalePrice = 0L
                    var threeMonthsSalePrice = 0L
                    for (skuDetails in details) {
                        if (skuDetails.sku == "premium30") {
                            skuDetailsMonth = skuDetails
                            monthSubTextView.text = skuDetailsMonth.price
                        }
                        if (skuDetails.sku == "premium90") {
                            skuDetails3Months = skuDetails
                            threeMonthsSubTextView.text = skuDetails3Months.price
                            threeMonthsPrice = skuDetails3Months.priceAmountMicros
                        }
                        if (skuDetails.sku == "premium365") {
                            skuDetailsYear = skuDetails
                            yearSubTextView.text = skuDetailsYear.price
                            yearPrice = skuDetailsYear.priceAmountMicros
                        }
                        if (skuDetails.sku == "premium30_sale") {
                            skuDetailsMonthSale = skuDetails
                            monthSubSaleTextView.text = skuDetailsMonthSale.price
                        }
                        if (skuDetails.sku == "premium90_sale") {
                            skuDetails3MonthsSale = skuDetails
                            threeMonthsSubSaleTextView.text = skuDetails3MonthsSale.price
                            threeMonthsSalePrice = skuDetails3MonthsSale.priceAmountMicros
                        }
                        if (skuDetails.sku == "premium365_sale") {
                            skuDetailsYearSale = skuDetails
                            yearSubSaleTextView.text = skuDetailsYearSale.price
                            yearSalePrice = skuDetailsYearSale.priceAmountMicros
                        }
                    }
                    // During the sale, the regular prices are struck through so they read as the
                    // old price next to the sale labels.
                    if (isSale) {
                        yearSubTextView.paintFlags =
                            yearSubTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        threeMonthsSubTextView.paintFlags =
                            threeMonthsSubTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        monthSubTextView.paintFlags =
                            monthSubTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                    // Prices are in micros; convert to a whole-unit price per month
                    val saleYearPrice = if (isSale) yearSalePrice.toFloat() else yearPrice.toFloat()
                    val saleYearMonthPrice = saleYearPrice / 12000000
                    val saleThreeMonthsPrice = if (isSale) threeMonthsSalePrice.toFloat() else threeMonthsPrice.toFloat()
                    val saleThreeMonthsMonthPrice = saleThreeMonthsPrice / 3000000
                    // The locale comes from LocaleUtils and throws if it is null. The per-month
                    // string is filled with the rounded whole number, so 2.6 shows as 3.
                    discount12TextView.text =
                        String.format(Locale(LocaleUtils.getCustomLocale(baseContext)!!), getString(R.string.per_month), saleYearMonthPrice.roundToInt())
                    discount3TextView.text =
                        String.format(Locale(LocaleUtils.getCustomLocale(baseContext)!!), getString(R.string.per_month), saleThreeMonthsMonthPrice.roundToInt())
                    // The runnable posts its next run before calling updateTime, so the tick
                    // repeats every second. It stops only when updateTime or onDestroy removes all
                    // of the handler's callbacks.
                    handler.post(object : Runnable {
                        override fun run() {
                            handler.postDelayed(this, 1000)
                            updateTime()
                        }
                    })
                } else {
                    Utils.showMessage(
                        baseContext,
                        baseContext.getString(R.string.there_is_a_problem_try_later)
                    )
                    finish()
                }

            }
        )
    }

    /**
     * Splits the milliseconds left until salesEndTime into days and hours, minutes and seconds.
     * Days are not padded; the other fields are padded to two digits. For example, 90,061,000 ms
     * gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1 second, shown as
     * "1:01:01:01".
     */
    fun updateTime() {
        val currCal = Calendar.getInstance()
        val outCal = Calendar.getInstance()
        outCal.timeInMillis = viewModel.salesEndTime
        val eventTime = outCal.timeInMillis - currCal.timeInMillis
        val days = eventTime / DateUtils.DAY_IN_MILLIS
        val hh = eventTime / DateUtils.HOUR_IN_MILLIS % 24
        val mm = eventTime / DateUtils.MINUTE_IN_MILLIS % 60
        val ss = eventTime / DateUtils.SECOND_IN_MILLIS % 60
        timer.text =
            "$days:${hh.toString().padStart(2, '0')}:${mm.toString().padStart(2, '0')}:${ss.toString().padStart(2, '0')}"
        // Once the end time is reached, every sale view is hidden in the same tick and the
        // countdown stops.
        if (currCal.time >= outCal.time) {
            timer.visibleOrGone(false)
            sale.visibleOrInvisible(false)
            monthSubSaleTextView.visibleOrGone(false)
            threeMonthsSubSaleTextView.visibleOrGone(false)
            yearSubSaleTextView.visibleOrGone(false)
            // Passing null removes every pending callback and message. That includes the run that
            // the current tick already reposted, so no further update follows.
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onDestroy() {
        // The countdown reposts itself every second; it ends with the screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
