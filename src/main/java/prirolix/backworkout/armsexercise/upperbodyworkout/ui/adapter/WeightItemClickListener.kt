/*
 * The adapter calls this contract to report taps and long presses on weight rows.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter

import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Weight

interface WeightItemClickListener {
    fun onItemLongClick(weight: Weight)
    fun onItemClick(weight: Weight)
}
