/*
 * Gson model wrapping one optional Date, used as the element type of Profile.history.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models.data

import com.google.gson.annotations.Expose
import java.util.Date

data class ProfileHistory(
    @Expose
    val date: Date? = null
)
