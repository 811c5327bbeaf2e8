/*
 * Int helpers turning a count of seconds into hh:mm:ss text and into milliseconds.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.extensions

import kotlin.math.floor

/**
 * 3725 gives hours 1, minutes 2 and seconds 5, so "01:02:05"; hours are not wrapped at 24.
 */
fun Int.formatSeconds(): String {
    val seconds = this % 3600 % 60
    val minutes = floor((this % 3600) / 60.toDouble()).toInt()
    val hours = floor(this / 3600.toDouble()).toInt()
    return (if (hours < 10) "0" else "") + hours + ":" + (if (minutes < 10) "0" else "") + minutes + ":" + (if (seconds < 10) "0" else "") + seconds
}

fun Int.toMilliseconds(): Long {
    return (this * 1000).toLong()
}
