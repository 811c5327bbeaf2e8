/*
 * Shows a fixed run of 21 day cells, each numbered and backed by one of two drawables depending on
 * whether the food history has a nonzero value for that day. Tapping a cell sends the view and its
 * position to the listener from setListener.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.models.FoodHistory
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomItemClickListener

class FoodAdapter(
    private val mContext: Context?,
    private val mHistory: FoodHistory?
) : RecyclerView.Adapter<FoodAdapter.ProgressViewHolder>() {
    /**
     * Set to 21 in init, so the row count never depends on the history.
     */
    private val mDays: Int
    private var listener: CustomItemClickListener?

    override fun getItemCount(): Int {
        return mDays
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProgressViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.food_list_item, parent, false)
        val vh =
            ProgressViewHolder(v)
        v.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A listener must be set first; the position sent is zero-based, one less than the
                // day shown.
                listener!!.onItemClick(view, vh.adapterPosition)
            }
        })
        return vh
    }

    override fun onBindViewHolder(
        holder: ProgressViewHolder,
        position: Int
    ) {
        // Positions are zero-based and days one-based: position 4 is day 5.
        val day: Int = position + 1
        val dayView: TextView = holder.dayView
        dayView.setText(day.toString())
        // Both drawables are looked up by name on each bind; a name with no matching drawable
        // gives 0.
        val emptyFood: Int = mContext!!.getResources()
            .getIdentifier("food_selector_empty", "drawable", mContext.getPackageName())
        val food: Int =
            mContext.getResources().getIdentifier("food_selector", "drawable", mContext.getPackageName())
        // Day 5 with getFood(5) == 3 gets food_selector, while getFood(5) == 0 gets
        // food_selector_empty.
        dayView.setBackground(
            ContextCompat.getDrawable(
                mContext,
                if (mHistory!!.getFood(day) != 0) food else emptyFood
            )
        )

        // Every cell is reset to gray and unselected, so a reused view carries no earlier state.
        dayView.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray))
        dayView.setSelected(false)
    }

    fun setListener(customItemClickListener: CustomItemClickListener?) {
        listener = customItemClickListener
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dayView: TextView

        init {
            dayView = itemView.findViewById(R.id.day_item_textview)
        }
    }

    init {
        mDays = 21
        listener = null
    }
}
