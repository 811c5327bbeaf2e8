/*
 * Callback contract that hands an implementer a raw MotionEvent carrying touch coordinates.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.view

import android.view.MotionEvent

interface OnActivityTouchListener {
    fun getTouchCoordinates(ev: MotionEvent)
}
