/*
 * Shows a reorderable list of plan entries, each with its exercise name and times text, where the
 * user drags rows by a handle and can remove them. Data arrives through setData, which keeps the
 * caller's list itself, so the swaps and removals made by onItemMove and onItemDismiss change that
 * same list. Dragging is started through the OnStartDragListener passed in, and each row's holder
 * marks its selected and cleared states by recoloring its card. Taps on a row's click area go to
 * the listener from setListener.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomItemClickListener
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.ItemTouchHelperAdapter
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.ItemTouchHelperViewHolder
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.OnStartDragListener

import java.util.ArrayList
import java.util.Collections

class CreateTrainingAdapter(
    private val context: Context,
    private val mDragStartListener: OnStartDragListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemTouchHelperAdapter {
    /**
     * Starts empty from init and is replaced wholesale by setData; the assigned list is never
     * copied.
     */
    private var plans: ArrayList<Plan>
    private var listener: CustomItemClickListener? = null

    override fun onItemDismiss(position: Int) {
        plans.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swaps the two slots rather than shifting the rows between them. For neighbouring
        // positions that is the same as a move, e.g. [A,B,C,D] with 1 and 2 becomes [A,C,B,D].
        Collections.swap(plans, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val vh = holder as PlanViewHolder
        val planItem = plans[position]
        val exerciseName: TextView = vh.name
        val exerciseCount: TextView = vh.count
        // Each plan must carry an exercise; a null one throws here.
        val exercise: Exercise = planItem.exercise!!
        exerciseName.text = exercise.getName(context)
        exerciseCount.text = planItem.getTimes(context)
        vh.handle.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(
                view: View,
                event: MotionEvent
            ): Boolean {
                // Pressing the handle starts the drag at once, and returning false leaves the
                // event unconsumed.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder)
                }
                return false
            }
        })
        vh.clickHandle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position is read at tap time, so after drags it still names the row's
                // current slot; a listener must be set before any tap.
                listener!!.onItemClick(view, vh.adapterPosition)
            }
        })
    }

    override fun getItemCount(): Int {
        return plans.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.own_plan_exercise_item, parent, false)
        val vh =
            PlanViewHolder(v)
        v.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val position: Int = vh.adapterPosition
            }
        })
        return PlanViewHolder(v)
    }

    fun setData(items: ArrayList<Plan>) {
        plans = items
        // Rebinds every row, since the whole list may differ.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    fun setListener(customItemClickListener: CustomItemClickListener?) {
        listener = customItemClickListener
    }

    private class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ), ItemTouchHelperViewHolder {
        var name: TextView = itemView.findViewById(R.id.exersice_name)
        var count: TextView = itemView.findViewById(R.id.exersice_count)
        var handle: ImageView = itemView.findViewById(R.id.handle)
        var clickHandle: LinearLayout = itemView.findViewById(R.id.click_handler)
        /**
         * Called while the row is dragged; the cast needs the inflated layout's root to be a
         * CardView.
         */
        override fun onItemSelected() {
            (itemView as CardView).setCardBackgroundColor(Color.LTGRAY)
        }

        /**
         * Restores the resting white card once the drag ends.
         */
        override fun onItemClear() {
            (itemView as CardView).setCardBackgroundColor(Color.WHITE)
        }
    }

    init {
        plans = ArrayList()
    }
}
