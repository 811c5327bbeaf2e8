/*
 * Gson model of one weight entry: id, metric code, numeric value and date.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models.data

import com.google.gson.annotations.Expose
import java.util.Date

data class Weight(

    @Expose
    val id: Int,

    @Expose
    val metric: Int,

    @Expose
    val value: Double,

    @Expose
    val date: Date
) {
    companion object {
        /**
         * Pounds per kilogram; for example, 70.0 kg times 2.20462 gives about 154.32 lb.
         */
        const val CONVERSION_RATE = 2.20462
    }
}
