/*
 * Realm row placing one FoodItem in a plan by day, meal type and an integer veg value; only id and
 * item have accessors.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FoodPlan : RealmObject() {



    @PrimaryKey
    private var id: Int = 0
    private var day: Int = 0
    private var type: Int = 0
    private var veg: Int = 0
    private var item: FoodItem? = null

    companion object {

        /**
         * The type values run from 0 to 3, one for each meal name.
         */
        val TYPE_BREAKFAST = 0
        val TYPE_LUNCH = 1
        val TYPE_SUPPER = 2
        val TYPE_SNACK = 3

    }

    fun getId(): Int {
        return id
    }

    fun setId(id: Int) {
        this.id = id
    }
    fun getItem(): FoodItem?{
        return item
    }
    fun setItem(item: FoodItem?){
        this.item = item
    }
}
