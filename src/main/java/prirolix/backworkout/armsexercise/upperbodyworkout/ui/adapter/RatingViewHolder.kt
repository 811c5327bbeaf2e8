/*
 * Holds the five views of one leaderboard row, found once when the holder is created so that
 * RatingAdapter can bind them on each reuse without searching the layout again.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prirolix.backworkout.armsexercise.upperbodyworkout.R

class RatingViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    var placeView: TextView
    var nameView: TextView
    var pointsView: TextView
    var pictureView: ImageView
    var vipView: TextView

    init {
        placeView = itemView.findViewById(R.id.place_textview)
        nameView = itemView.findViewById(R.id.name_textview)
        // The points text is value_textview; its parent gets the current user's highlight.
        pointsView = itemView.findViewById(R.id.value_textview)
        pictureView = itemView.findViewById(R.id.picture_view)
        vipView = itemView.findViewById(R.id.vip_view)
    }
}
