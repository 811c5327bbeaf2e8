/*
 * Persists one row of per-food integer counts in a local Realm database, tied to a User and
 * stamped with a last-modified date. Twenty-one fixed fields hold the counts, and callers reach
 * them either through the per-field accessors or by slot number through getFood and setFood, which
 * map slots 1 to 21 onto the same fields. New rows take their primary key from getNextKey, which
 * reads the current largest id before insertion. The counts and the date carry Gson annotations,
 * so a row can also be written to or read from JSON.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * Declared open because Realm needs Kotlin model classes to be open so its generated proxy can
 * subclass them.
 */
open class FoodHistory : RealmObject() {



    @PrimaryKey private var id: Int = 0
    /**
     * Link to the owning User row; it is also unexposed, so the JSON form carries no user.
     */
    private var user: User? = null

    /**
     * First of the 21 count slots, food1 through food21; each starts at 0 and is exposed to Gson
     * under its own field name.
     */
    @Expose private var food1 :Int = 0
    @Expose private var food2 :Int = 0
    @Expose private var food3 :Int = 0
    @Expose private var food4 :Int = 0
    @Expose private var food5 :Int = 0
    @Expose private var food6 :Int = 0
    @Expose private var food7 :Int = 0
    @Expose private var food8 :Int = 0
    @Expose private var food9 :Int = 0
    @Expose private var food10 :Int = 0
    @Expose private var food11 :Int = 0
    @Expose private var food12 :Int = 0
    @Expose private var food13 :Int = 0
    @Expose private var food14 :Int = 0
    @Expose private var food15 :Int = 0
    @Expose private var food16 :Int = 0
    @Expose private var food17 :Int = 0
    @Expose private var food18 :Int = 0
    @Expose private var food19 :Int = 0
    @Expose private var food20 :Int = 0
    @Expose private var food21 :Int = 0

    /**
     * Serialized under the JSON key last_modified instead of the field name, and null until
     * setLastModified assigns a date.
     */
    @SerializedName("last_modified") @Expose private var lastModified: Date? = null


    fun getId(): Int {
        return id
    }

    fun setId(id: Int) {
        this.id = id
    }

    fun getUser(): User? {
        return user
    }

    fun setUser(user: User?) {
        this.user = user
    }

    fun getFood1(): Int {
        return food1
    }

    fun setFood1(food1: Int) {
        this.food1 = food1
    }
    fun getFood2(): Int {
        return food2
    }

    fun setFood2(food2: Int) {
        this.food2 = food2
    }

    fun getFood3(): Int {
        return food3
    }

    fun setFood3(food3: Int) {
        this.food3 = food3
    }

    fun getFood4(): Int {
        return food4
    }

    fun setFood4(food4: Int) {
        this.food4 = food4
    }
    fun getFood5(): Int {
        return food5
    }

    fun setFood5(food5: Int) {
        this.food5 = food5
    }

    fun getFood6(): Int {
        return food6
    }

    fun setFood6(food6: Int) {
        this.food6 = food6
    }



    fun getFood7(): Int {
        return food7
    }

    fun setFood7(food7: Int) {
        this.food7 = food7
    }
    fun getFood8(): Int {
        return food8
    }

    fun setFood8(food8: Int) {
        this.food8 = food8
    }

    fun getFood9(): Int {
        return food9
    }

    fun setFood9(food9: Int) {
        this.food9 = food9
    }


    fun getFood10(): Int {
        return food10
    }

    fun setFood10(food10: Int) {
        this.food10 = food10
    }

    fun getFood11(): Int {
        return food11
    }

    fun setFood11(food11: Int) {
        this.food11 = food11
    }
    fun getFood12(): Int {
        return food12
    }

    fun setFood12(food12: Int) {
        this.food12 = food12
    }

    fun getFood13(): Int {
        return food13
    }

    fun setFood13(food13: Int) {
        this.food13 = food13
    }

    fun getFood14(): Int {
        return food14
    }

    fun setFood14(food14: Int) {
        this.food14 = food14
    }
    fun getFood15(): Int {
        return food15
    }

    fun setFood15(food15: Int) {
        this.food15 = food15
    }

    fun getFood16(): Int {
        return food16
    }

    fun setFood16(food16: Int) {
        this.food16 = food16
    }



    fun getFood17(): Int {
        return food17
    }

    fun setFood17(food17: Int) {
        this.food17 = food17
    }
    fun getFood18(): Int {
        return food18
    }

    fun setFood18(food18: Int) {
        this.food18 = food18
    }

    fun getFood19(): Int {
        return food19
    }

    fun setFood19(food19: Int) {
        this.food19 = food19
    }


    fun getFood20(): Int {
        return food20
    }

    fun setFood20(food20: Int) {
        this.food20 = food20
    }

    fun getFood21(): Int {
        return food21
    }

    fun setFood21(food21: Int) {
        this.food21 = food21
    }
    fun getLastModified(): Date? {
        return lastModified
    }

    fun setLastModified(lastModified: Date?) {
        this.lastModified = lastModified
    }

    /**
     * Maps a slot number to its field, so getFood(5) returns food5. Any number outside 1 to 21,
     * such as 0 or 22, falls to the else branch and returns 0. That is the same value an untouched
     * slot holds, so a caller cannot tell a bad slot from an empty one.
     */
    fun getFood(serial: Int) : Int {
        when(serial){
            1 ->{
                return food1
            }
            2 ->{
                return food2
            }
            3 ->{
                return food3
            }
            4 ->{
                return food4
            }
            5 ->{
                return food5
            }
            6 ->{
                return food6
            }
            7 ->{
                return food7
            }
            8 ->{
                return food8
            }
            9 ->{
                return food9
            }
            10 ->{
                return food10
            }
            11 ->{
                return food11
            }
            12 ->{
                return food12
            }
            13 ->{
                return food13
            }
            14 ->{
                return food14
            }
            15 ->{
                return food15
            }
            16 ->{
                return food16
            }
            17 ->{
                return food17
            }
            18 ->{
                return food18
            }
            19 ->{
                return food19
            }
            20 ->{
                return food20
            }
            21 ->{
                return food21
            }
            else -> return 0
        }

    }

    /**
     * Writes changeVal into the field chosen the same way as in getFood, so setFood(3, 2) sets
     * food3 to 2, while a slot outside 1 to 21 is ignored without error. On a managed Realm object
     * the assignment goes through Realm, so it must run inside a write transaction.
     */
    fun setFood(serial:Int,changeVal:Int){
        when(serial){
            1 ->{
                 food1 = changeVal
            }
            2 ->{
                 food2 = changeVal
            }
            3 ->{
                 food3 = changeVal
            }
            4 ->{
                 food4 = changeVal
            }
            5 ->{
                 food5 = changeVal
            }
            6 ->{
                 food6 = changeVal
            }
            7 ->{
                 food7 = changeVal
            }
            8 ->{
                 food8 = changeVal
            }
            9 ->{
                 food9 = changeVal
            }
            10 ->{
                 food10 = changeVal
            }
            11 ->{
                 food11 = changeVal
            }
            12 ->{
                 food12 = changeVal
            }
            13 ->{
                 food13 = changeVal
            }
            14 ->{
                 food14 = changeVal
            }
            15 ->{
                 food15 = changeVal
            }
            16 ->{
                 food16 = changeVal
            }
            17 ->{
                 food17 = changeVal
            }
            18 ->{
                 food18 = changeVal
            }
            19 ->{
                 food19 = changeVal
            }
            20 ->{
                 food20 = changeVal
            }
            21 ->{
                 food21 = changeVal
            }
            else -> {}
        }

    }




    companion object {

        /**
         * Returns one more than the largest stored id, or 1 when there are no FoodHistory rows.
         * With ids 1, 2 and 7 stored, max is 7 and the next key is 8; gaps below the maximum are
         * never reused.
         */
        fun getNextKey(realm: Realm): Int {
            // max yields a Number, or null when there are no rows, which is why the result is
            // null-checked before toInt.
            val number = realm.where(FoodHistory::class.java).max("id")
            return if (number != null) {
                1 + number.toInt()
            } else 1
        }
    }
}
