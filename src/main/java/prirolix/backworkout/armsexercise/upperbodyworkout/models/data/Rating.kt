/*
 * Gson model of one rating entry: month and year, user id, place, points, max days in a row,
 * display name, picture and a vip value, each mapped from a JSON key named by SerializedName. The
 * integer type field is matched against the constants in the companion object.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Rating(

    @SerializedName("month")
    @Expose
    val month: Int,

    @SerializedName("year")
    @Expose
    val year: Int,

    @SerializedName("user_id")
    @Expose
    val userId: Int,

    @SerializedName("me")
    @Expose
    val me: Int,

    @SerializedName("max_days_in_row")
    @Expose
    val maxDaysInRow: Int,

    @SerializedName("place")
    @Expose
    val place: Int,

    @SerializedName("points")
    @Expose
    val points: Int,

    @SerializedName("type")
    @Expose
    val type: Int,

    @SerializedName("name")
    @Expose
    val name: String,

    @SerializedName("picture")
    @Expose
    val picture: String,

    @SerializedName("vip")
    @Expose
    val vip: Int
) {
    /**
     * Names for the integer codes of the type field, so comparisons read as top, me or past rather
     * than bare 0, 1 or 2.
     */
    companion object {
        const val TYPE_TOP = 0
        const val TYPE_ME = 1
        const val TYPE_PAST = 2
    }
}
