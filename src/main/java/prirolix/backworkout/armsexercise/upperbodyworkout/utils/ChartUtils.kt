/*
 * Applies one shared look to MPAndroidChart bar and line charts. Both methods hide the
 * description, legend, right axis and grid background, and turn off zoom and scaling. They put the
 * x-axis at the bottom with step 1 and up to 15 labels, and start the left axis at zero with about
 * 4 labels. Each method takes a nullable chart but dereferences it with !!, so passing null
 * throws.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.utils

import android.os.Build
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

object ChartUtils {
    fun init(mChart: BarChart?) {
        mChart!!.setDrawBarShadow(false)
        mChart.setDrawValueAboveBar(true)
        mChart.description.isEnabled = false

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)
        mChart.setScaleEnabled(false)
        val xAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // A granularity of 1 keeps axis labels at least one unit apart, so whole-number positions
        // are not labeled twice when zoomed or crowded.
        xAxis.granularity = 1f
        xAxis.setLabelCount(15)

        val leftAxis = mChart.axisLeft
        leftAxis.setLabelCount(4, false)
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        val rightAxis = mChart.axisRight
        rightAxis.isEnabled = false
        mChart.legend.isEnabled = false
    }

    fun init(mChart: LineChart?) {
        // no description text
        mChart!!.description.isEnabled = false

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)
        mChart.setScaleEnabled(false)
        val xAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.setLabelCount(15)

        val leftAxis = mChart.axisLeft
        leftAxis.setLabelCount(4, false)
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        val rightAxis = mChart.axisRight
        rightAxis.isEnabled = false
        mChart.legend.isEnabled = false
        // Only the line chart turns off hardware acceleration, and only on versions before
        // Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mChart.setHardwareAccelerationEnabled(false)
        }
    }
}
