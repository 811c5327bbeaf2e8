package prirolix.backworkout.armsexercise.upperbodyworkout.extensions

import android.view.View
import com.google.android.material.snackbar.Snackbar

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * INVISIBLE keeps the view's layout space, while GONE removes it.
 */
fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * The same as the extensions above, for callers that pass the view as the first argument.
 */
@JvmName("setVisibleOrGone")
fun visibleOrGone(view: View, visible: Boolean) = view.visibleOrGone(visible)

@JvmName("setVisibleOrInvisible")
fun visibleOrInvisible(view: View, visible: Boolean) = view.visibleOrInvisible(visible)


fun View.snack(message: String, duration: Int = Snackbar.LENGTH_LONG){
    Snackbar.make(this, message, duration).show()
}
