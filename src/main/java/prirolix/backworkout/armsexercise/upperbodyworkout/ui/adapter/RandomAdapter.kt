/*
 * Lists trainings as rows of a button showing the training's name and an icon chosen from its
 * color. Each holder binds its own training and wires the button to the adapter's
 * OnItemClickListener, which receives the training itself rather than a position. The listener is
 * handed over at bind time, so rows bound before setListener keep the listener they were given.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training

class RandomAdapter(private val context: Context?, private val trainings: List<Training?>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnItemClickListener?
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The list is nullable in type but must be non-null here and in getItemCount; entries may
        // be null in type yet bind needs them non-null.
        val training: Training? = trainings!![position]
        (holder as TrainingViewHolder).bind(training, listener, context)
    }

    override fun getItemCount(): Int {
        return trainings!!.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.random_item, parent, false)
        return TrainingViewHolder(
            v
        )
    }

    fun setListener(customItemClickListener: OnItemClickListener?) {
        listener = customItemClickListener
    }

    /**
     * Receives the training object, so callers need not map positions back to data.
     */
    interface OnItemClickListener {
        fun onTrainingClick(item: Training?)
    }

    private class TrainingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var name: Button
        var icon: ImageView

        init {
            name = itemView.findViewById(R.id.random_buttom)
            icon = itemView.findViewById(R.id.random_icon_button)
        }

        fun bind(
            training: Training?,
            listener: OnItemClickListener?,
            context: Context?
        ) {
            // A null training or context throws here.
            name.setText(training!!.getName(context!!))
            // The icon name is built from the training's color, e.g. color "red" gives
            // "ic_red_empty"; a color without a matching drawable yields id 0 and no icon.
            val emptyIconId: Int = context.getResources()
                .getIdentifier(
                    "ic_" + training.getColor() + "_empty",
                    "drawable",
                    context.getPackageName()
                )
            icon.setImageDrawable(if (emptyIconId != 0) ContextCompat.getDrawable(context, emptyIconId) else null)
            name.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Uses the listener and training captured when this row was bound.
                    listener!!.onTrainingClick(training)
                }
            })
        }
    }

    init {
        listener = null
    }
}
