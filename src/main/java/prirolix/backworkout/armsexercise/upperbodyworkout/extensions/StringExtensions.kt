package prirolix.backworkout.armsexercise.upperbodyworkout.extensions

import kotlin.text.Regex

fun String.mycapitalize(): String {
    // An empty string stays empty. Otherwise it returns the first letter upper-case and the rest
    // lower-case.
    return if (isEmpty()) "" else "${substring(0, 1).toUpperCase()}${substring(1).toLowerCase()}"
}

fun String.isValidName() =
        isNotEmpty() && Regex("[\\p{L}0-9 \\-:]{1,30}").matches(this)
