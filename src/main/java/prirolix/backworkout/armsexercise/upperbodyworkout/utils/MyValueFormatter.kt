/*
 * Formats chart values as plain float text, leaving non-positive values unlabeled.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.utils

import com.github.mikephil.charting.formatter.ValueFormatter

class MyValueFormatter: ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        // NaN also fails this test, so it gets an empty label.
        return if (value > 0) {
            value.toString()
        } else ""
    }
}
