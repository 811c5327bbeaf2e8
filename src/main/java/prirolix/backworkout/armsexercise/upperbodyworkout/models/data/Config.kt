/*
 * Gson model with one integer field mapped from the JSON key sales_date_end.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models.data

import com.google.gson.annotations.Expose

data class Config(
    @Expose
    val sales_date_end: Int
)
