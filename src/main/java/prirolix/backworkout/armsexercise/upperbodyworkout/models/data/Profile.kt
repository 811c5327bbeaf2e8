/*
 * Gson model of a user profile: name, picture, overall and monthly totals, a list of history
 * entries, a days-in-row count and an achievements string. The snake_case JSON keys total_month
 * and days_in_row are mapped by SerializedName.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so each nullable field starts as null and each count starts at
 * zero.
 */
data class Profile(
    @Expose
    val name: String? = null,

    @Expose
    val picture: String? = null,

    @Expose
    val total: Int = 0,

    @SerializedName("total_month")
    @Expose
    val totalMonth: Int = 0,

    @Expose
    val history: List<ProfileHistory>? = null,

    @SerializedName("days_in_row")
    @Expose
    val daysInRow: Int = 0,

    @Expose
    val achievements: String? = null
)
