/*
 * Shows one month of body-weight records as a line chart and a per-day list, and lets the user
 * step between months, edit a day's value or delete it. The view model's month LiveData drives the
 * screen: for signed-in users each new month starts a server request over that month's date range,
 * and guests get locally built month data; either way the result goes to setGraphData and the
 * adapter. Saves and deletions return their own STATE LiveData, and on DONE the activity calls
 * move(0). toggleUI swaps the chart area for the loading indicator while a request runs, and
 * toggle hides the forward arrow while the current month is shown.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity

import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.format
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.getMaxInMonth
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.mycapitalize
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.showMessage
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrInvisible
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Weight
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.WeightAdapter
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.WeightItemClickListener
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog.DialogWeightFragment
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog.DialogYesNoFragment
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.STATE
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.WeightViewModel
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.ChartUtils
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.MyValueFormatter
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.YourMarkerView
import prirolix.backworkout.armsexercise.upperbodyworkout.view.NonScrollableGridLayoutManager
import prirolix.backworkout.armsexercise.upperbodyworkout.view.SimpleDividerItemDecoration

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.gms.ads.AdView

import kotlinx.android.synthetic.main.activity_weight.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WeightActivity : BaseActivity() {

    lateinit var viewModel: WeightViewModel
    lateinit var weightAdapter: WeightAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weight)

        // The banner container is only shown and filled when ads have not been removed. The AdView
        // takes its size from AdManager before it is attached and handed to AdManager.update.
        if (!Utils.isAdRemoved(baseContext)) {
            //banner ad
            adViewContainer.visibility = View.VISIBLE
            val adView = AdView(baseContext)
            adView.adSize = AdManager.getInstance(baseContext).adSize
            val adUnitId = getString(R.string.banner_weight)
            adView.adUnitId = adUnitId
            adViewContainer.addView(adView)
            AdManager.getInstance(baseContext).update(adView)
        }

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

        // The view model has to exist before toggle() and the click listeners run, because they
        // read and change its month.
        viewModel = ViewModelProvider(this).get(WeightViewModel::class.java)
        chart.setNoDataText("")

        // A zero-saturation colour matrix turns the empty view's top compound drawable greyscale.
        // mutate() gives this view its own drawable state, so the filter is not shared with other
        // users of the same resource.
        val matrix = ColorMatrix()
        matrix.setSaturation(0f)
        val filter = ColorMatrixColorFilter(matrix)
        val drawable = emptyView.compoundDrawables[1].mutate()
        drawable.colorFilter = filter

        ChartUtils.init(chart)

        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Steps the view model one month back. toggle() runs afterwards so the forward
                // arrow's visibility matches the month now shown.
                viewModel.move(-1)
                toggle()
            }
        })

        forward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                viewModel.move(1)
                toggle()
            }
        })

        weightRecyclerView.setHasFixedSize(true)
        // A grid with a span count of 1 lays the days out as a single column.
        weightRecyclerView.setLayoutManager(NonScrollableGridLayoutManager(baseContext, 1))
        val dividerItemDecoration = SimpleDividerItemDecoration(
                ContextCompat.getDrawable(
                        baseContext,
                        R.drawable.divider_inset
                )!!
        )
        weightRecyclerView.addItemDecoration(dividerItemDecoration)

        // Reads viewModel.month.value, so the month must already hold a date at this point.
        toggle()

        // Guests cannot browse earlier months. INVISIBLE keeps the arrow's space in the layout.
        visibleOrInvisible(back, !viewModel.isGuest())

        weightAdapter = WeightAdapter(baseContext)
        weightAdapter.setListener(object : WeightItemClickListener {
            override fun onItemClick(weight: Weight) {
                if (viewModel.isGuest()) {
                    // A guest's tap on a day opens sign-in, passing code 3, instead of the weight
                    // editor.
                    startActivity(SignInActivity.getIntent(baseContext, 3))
                } else {
                    showDialog(weight)
                }
            }

            override fun onItemLongClick(weight: Weight) {
                if (viewModel.isGuest()) return
                // Only days with a recorded positive value can be deleted. Days with value 0 are
                // placeholders and ignore long clicks.
                if (weight.value > 0) {
                    val dialog =
                            DialogYesNoFragment.newInstance(baseContext.getString(R.string.are_you_sure_you_want_to_delete))
                    dialog.show(supportFragmentManager, "DialogYesNoFragment")
                    dialog.setEventListener(object : DialogYesNoFragment.EventListener {
                        override fun onYes() {
                            // Each confirmed delete attaches a new observer, bound to this
                            // activity's lifecycle, to the LiveData that deleteWeight returns.
                            viewModel.deleteWeight(weight.id)
                                    .observe(this@WeightActivity, object : Observer<STATE> {
                                        override fun onChanged(state: STATE) {
                                            when (state) {
                                                STATE.SAVING -> {
                                                    visibleOrGone(loadingView, true)
                                                    toggleUI(false)
                                                }
                                                STATE.DONE -> {
                                                    toggleUI(true)
                                                    // With no offset, the month itself does not change.
                                                    // The month observer below is what refreshes the
                                                    // chart and list.
                                                    viewModel.move(0)
                                                }
                                                STATE.ERROR -> {
                                                    toggleUI(true)
                                                    // On failure the chart is cleared rather than left
                                                    // showing stale data.
                                                    setGraphData(emptyList())
                                                    baseContext?.showMessage(getString(R.string.there_is_a_problem_try_later))
                                                }
                                                else -> {
                                                }
                                            }
                                        }
                                    })
                        }

                        override fun onNo() {

                        }

                        override fun onDismiss() {

                        }

                    })
                }
            }
        })
        weightRecyclerView.adapter = weightAdapter
        viewModel.month.observe(this, Observer {
            // "LLLL" is the standalone month name, so the label reads as the month name followed
            // by the four-digit year, then mycapitalize is applied.
            month.text = it.format(baseContext, "LLLL yyyy")?.mycapitalize()
            val calendar = Calendar.getInstance()
            calendar.time = it
            // Builds the request range from the first day to the last day of the shown month. If
            // getMaxInMonth gives 30, the range runs from yyyy-MM-01 to yyyy-MM-30.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            val startOfTheMonth = calendar.time
            calendar.set(Calendar.DAY_OF_MONTH, startOfTheMonth.getMaxInMonth())
            val endOfTheMonth = calendar.time
            // Locale.ENGLISH keeps the date digits ASCII on any device locale.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            if (!viewModel.isGuest()) {
                viewModel.observerServerWeight(
                        simpleDateFormat.format(startOfTheMonth),
                        simpleDateFormat.format(endOfTheMonth)
                ).observe(this@WeightActivity, object : Observer<STATE> {
                    override fun onChanged(state: STATE) {
                        when (state) {
                            STATE.LOADING -> {
                                visibleOrGone(loadingView, true)
                                toggleUI(false)
                            }
                            STATE.DONE -> {
                                toggleUI(true)
                                setGraphData(viewModel.data)
                                // The list is refreshed from createMonthData after the server
                                // result arrives, and the adapter is notified explicitly.
                                weightAdapter.setHistories(viewModel.createMonthData())
                                weightAdapter.notifyDataSetChanged()
                            }
                            STATE.ERROR -> {
                                toggleUI(true)
                                setGraphData(emptyList())
                                baseContext?.showMessage(getString(R.string.there_is_a_problem_try_later))
                            }
                            else -> {
                            }
                        }
                    }
                })
            } else {
                // Guests never hit the server. The same locally built list feeds both the chart
                // and the adapter.
                viewModel.createMonthData().apply {
                    setGraphData(this)
                    weightAdapter.setHistories(this)
                }
            }
        })

        // Exactly one of the premium and non-premium views is visible. Only the non-premium one
        // opens the subscription screen.
        visibleOrGone(nonPremiumView, !Utils.isAdRemoved(baseContext))
        visibleOrGone(premiumView, Utils.isAdRemoved(baseContext))
        if (!Utils.isAdRemoved(baseContext))
            nonPremiumView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    startActivity(Intent(baseContext, SubActivity::class.java))
                }
            })
    }

    private fun showDialog(weight: Weight) {
        // A value of 0 means nothing is recorded for that day, so the dialog is prefilled with
        // getLastWeight for that date.
        val value = if (weight.value == 0.0) viewModel.getLastWeight(weight.date)
        else
            weight.value

        // Splits the value into a whole part and one truncated decimal digit for the dialog. For
        // example, 72.46 becomes 72 and 4.
        val integerPart: Int = value.toInt()
        val decimalPart = (10 * (value - integerPart)).toInt()

        // settings must be loaded here, because it is dereferenced with !!.
        val dialog = DialogWeightFragment.newInstance(
                viewModel.settings!!.metric,
                integerPart,
                decimalPart,
                false
        )
        dialog.show(supportFragmentManager, "DialogWeightFragment")
        dialog.setEventListener(object : DialogWeightFragment.EventListener {
            override fun onOk(metric: Int, left: Int, right: Int) {
                // The value is rebuilt from the two dialog fields as text, so left 72 and right 4
                // give 72.4. The day's id and date are kept, which ties the new value to that same
                // day.
                val w = Weight(
                        weight.id, metric, "$left.$right".toDouble(),
                        weight.date
                )
                viewModel.createWeight(w)
                        .observe(this@WeightActivity, object : Observer<STATE> {
                            override fun onChanged(state: STATE) {
                                when (state) {
                                    STATE.SAVING -> {
                                        visibleOrGone(loadingView, true)
                                        toggleUI(false)
                                    }
                                    STATE.DONE -> {
                                        // The weight prompt is marked as answered only after a
                                        // successful save.
                                        Utils.markWeightAsked(baseContext, true)
                                        toggleUI(true)
                                        viewModel.move(0)
                                    }
                                    STATE.ERROR -> {
                                        toggleUI(true)
                                        setGraphData(emptyList())
                                        baseContext?.showMessage(getString(R.string.there_is_a_problem_try_later))
                                    }
                                    else -> {
                                    }
                                }
                            }
                        })
            }

            override fun onCancel() {

            }

            override fun onDismiss() {

            }

        })
    }

    /**
     * With show == false, the chart, empty view and data view become invisible but keep their
     * layout space, and the loading view appears. With show == true the reverse happens.
     * loadingRecyclerView is only toggled while ads are still shown.
     */
    fun toggleUI(show: Boolean) {
        visibleOrInvisible(chart, show)
        visibleOrInvisible(emptyView, show)
        visibleOrInvisible(chardDataView, show)
        visibleOrGone(loadingView, !show)

        if (!Utils.isAdRemoved(baseContext)) {
            visibleOrGone(loadingRecyclerView, !show)
        }
    }

    /**
     * Compares the year and month of the current date with the shown month. The forward arrow is
     * hidden only when they match.
     */
    private fun toggle() {
        val currentYearAndMonth = Calendar.getInstance()
        val shownMonth = Calendar.getInstance()
        shownMonth.time = viewModel.month.value
        val sameMonthAndYear = currentYearAndMonth.get(Calendar.YEAR) == shownMonth.get(Calendar.YEAR) &&
                currentYearAndMonth.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH)

        forward.visibility = if (sameMonthAndYear) View.INVISIBLE else View.VISIBLE
    }

    fun setGraphData(weights: List<Weight>) {
        // An empty list shows the empty view, but the chart data is still rebuilt below, so a
        // later reload starts from cleared values.
        if (weights.isEmpty()) {
            chart.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            chart.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }

        val values = ArrayList<Entry>()
        var total: Double = 0.0
        // one entry per day of the month, using the lowest weight recorded that day
        (1..viewModel.month.value?.getMaxInMonth()!!).forEach {
            // 0.0 doubles as "no value yet", so the first match for the day is taken as is and
            // later matches keep the smaller value. For example, 70.2 and 69.8 on day 5 give 69.8.
            // Weights are matched by day-of-month only, so the list must hold a single month's
            // records.
            var min = 0.0
            weights.forEach { weight ->
                val instance = Calendar.getInstance()
                instance.time = weight.date
                if (instance.get(Calendar.DAY_OF_MONTH) == it) {
                    if (min == 0.0) {
                        min = weight.value
                    } else
                        min = min.coerceAtMost(weight.value)
                }
            }

            // The sum is only used to decide whether the left axis is shown. Days without a value
            // add 0 and get no chart entry.
            total += min
            if (min > 0) {
                values.add(Entry(it.toFloat(), min.toFloat()))
            }
        }

        // The x axis spans 0 to the number of days, so day 1 sits one step in from the left edge.
        chart.xAxis.axisMinimum = 0F
        chart.xAxis.axisMaximum = viewModel.month.value?.getMaxInMonth()!!.toFloat()
        chart.axisLeft.isEnabled = total > 0

        val mv = YourMarkerView(baseContext, R.layout.item_marker)
        chart.markerView = mv

        // When a data set already exists, only its entries are replaced and the chart is notified,
        // which keeps the styling below from being redone. The first call builds and styles a new
        // set instead.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            (chart.data.getDataSetByIndex(0) as LineDataSet).values = values
            chart.invalidate()
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            val set = LineDataSet(values, "")
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set)

            val data = LineData(dataSets)
            chart.data = data

            set.valueTextSize = 8f
            set.lineWidth = 2f
            set.circleRadius = 3f
            set.setDrawCircles(true)
            set.setDrawCircleHole(true)
            set.setDrawIcons(false)
            set.setDrawFilled(true)
            set.circleColor = ContextCompat.getColor(baseContext, R.color.colorPrimaryDark)
            set.setColors(intArrayOf(ContextCompat.getColor(baseContext, R.color.colorPrimaryLight)))
            set.fillColor = ContextCompat.getColor(baseContext, R.color.colorPrimaryLight)
            set.setDrawValues(false)
            // MyValueFormatter is applied to the LineData, so it covers every set in it.
            data.setValueFormatter(MyValueFormatter())
            set.setDrawHorizontalHighlightIndicator(false)
            set.setDrawVerticalHighlightIndicator(false)
            chart.data = data
        }
    }
}
