/*
 * Turns the receiver into a plain-text share intent whose subject and body are built from app
 * string resources and the package name.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.extensions

import android.content.Context
import android.content.Intent
import prirolix.backworkout.armsexercise.upperbodyworkout.R

fun Intent.share(context: Context): Intent {

    // The format writes the store text and the package name back to back, with no separator
    // between them.
    val shareText = context.getString(R.string.app_name) + ": " + String.format("%1s%2s", context.getString(R.string.playstore),  context.packageName)

    action = Intent.ACTION_SEND
    putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.checkout_this_app), context.getString(R.string.app_name)))
    putExtra(Intent.EXTRA_TEXT, shareText)
    type = "text/plain"

    return this
}
