/*
 * Double helpers for zero-padding text and rounding to fixed decimals.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.extensions

import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Pads the text form on the left, e.g. 5.0 with 5 digits gives "005.0".
 */
fun Double.format(digits: Int) = toString().padStart(digits, '0')

fun Double.roundTo(numFractionDigits: Int): Double {
    val factor = 10.0.pow(numFractionDigits.toDouble())
    // 3.14159 with 2 digits: 314.159 rounds to 314, divided by 100 gives 3.14.
    return (this * factor).roundToInt() / factor
}
