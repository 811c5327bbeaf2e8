/*
 * Realm row pairing a numeric key with a resource name that is turned into localized text when it
 * is read.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models

import android.content.Context

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FoodItem : RealmObject() {

    @PrimaryKey private var id: Int = 0
    private var name: String? = null

    fun getId(): Int {
        return id
    }

    fun setId(id: Int) {
        this.id = id
    }
    // name holds the key of a string resource
    fun getName(context: Context): String {
        // getIdentifier returns 0 for a name with no matching string resource, and getString then
        // throws Resources.NotFoundException.
        return context.getString(context.resources.getIdentifier(name,"string",context.packageName))
    }
}
