/*
 * Date helpers for counting the days in a month and for formatting with the app's current locale.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.extensions

import android.content.Context
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.LocaleUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Loads the date into a default Calendar and returns its month's last day number, e.g. 30 for an
 * April date.
 */
fun Date.getMaxInMonth(): Int {
    return Calendar.getInstance().apply {
        time = this@getMaxInMonth
    }.getActualMaximum(Calendar.DATE)
}

/**
 * The context must be non-null or the !! throws.
 */
fun Date.format(context: Context?, format: String): String {
    val locale = LocaleUtils.getCurrentLocale(context!!)
    return SimpleDateFormat(format, locale).format(this)
}
