/*
 * Holds the four views of one inflated weight row, each looked up once by id when the holder is
 * created, so every later bind reuses them without searching the layout again.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prirolix.backworkout.armsexercise.upperbodyworkout.R

class WeightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var dateView: TextView = itemView.findViewById(R.id.date_textview)
    var valueView: TextView = itemView.findViewById(R.id.value_textview)
    var addButton: ImageButton = itemView.findViewById(R.id.add_button)
    var row: RelativeLayout = itemView.findViewById(R.id.row)
}
