/*
 * Shows Weight entries as item_weight rows: a formatted date plus either a value with its kg or
 * lbs unit or, for id 0, an add button. The host supplies the list via setHistories and a
 * WeightItemClickListener via setListener, and that listener receives row taps, add-button taps
 * and row long presses.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.format
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Weight
import java.util.Locale

class WeightAdapter(private val context: Context?) : RecyclerView.Adapter<WeightViewHolder>() {

    /**
     * Must be set through setListener before any click or long press, or reading it throws.
     */
    private lateinit var listener: WeightItemClickListener
    private var items: List<Weight> = listOf()

    /**
     * Replaces the list without notifying RecyclerView, so the caller must trigger a refresh for
     * rows to change.
     */
    fun setHistories(histories: List<Weight>) {
        items = histories
    }

    override fun onBindViewHolder(holder: WeightViewHolder, position: Int) {
        val weight = items[position]

        holder.dateView.text =
            weight.date?.let { it.format(context!!, context.getString(R.string.finish_it_by)) }
        // A metric of 0 selects the kg string and every other value selects lbs, lowercased in the
        // default locale; a null context throws here.
        holder.valueView.text =
            weight.value.toString() + " " + context!!.getString(if (weight.metric == 0) R.string.kg else R.string.lbs).lowercase(Locale.getDefault())

        // Each handler reads items at the bound position when it fires, so it reports whatever
        // entry holds that index at that moment.
        holder.row.setOnClickListener {
            listener.onItemClick(items[position])
        }
        holder.row.setOnLongClickListener {
            listener.onItemLongClick(items[position])
            return@setOnLongClickListener true
        }
        holder.addButton.setOnClickListener {
            listener.onItemClick(items[position])
        }
        // Entries without an id show the add button instead of a value
        holder.addButton.visibleOrGone(weight.id == 0)
        holder.valueView.visibleOrGone(weight.id != 0)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeightViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_weight, parent, false)
        return WeightViewHolder(view)
    }

    fun setListener(customItemClickListener: WeightItemClickListener) {
        this.listener = customItemClickListener
    }
}
