/*
 * Reads and writes per-user FoodHistory records and FoodPlan rows through one shared Realm
 * instance, finding each history by its linked user's id. Every write opens and commits its own
 * transaction, so callers need no transaction of their own. Each history holds numbered food
 * slots; update and resetFoodHistory both cover slots 1 to 21. Lookups that use !! throw when the
 * user has no history, so create or createOrUpdate must run first.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.dao

import prirolix.backworkout.armsexercise.upperbodyworkout.data.LiveRealmObject
import prirolix.backworkout.armsexercise.upperbodyworkout.models.FoodHistory
import prirolix.backworkout.armsexercise.upperbodyworkout.models.FoodPlan
import prirolix.backworkout.armsexercise.upperbodyworkout.models.User
import io.realm.Realm
import io.realm.RealmResults

class FoodHistoryDao(private val mRealm: Realm) {

    /**
     * Queries through the user link field and returns the first match, or null when the user has
     * no history.
     */
    fun getByUserId(id: Int): FoodHistory? {
        return mRealm.where(FoodHistory::class.java).equalTo("user.id", id).findFirst()
    }

    /**
     * Wraps the managed object for observation; the !! throws NullPointerException when no history
     * exists for the id.
     */
    fun getByUserIdLive(id: Int): LiveRealmObject<FoodHistory> {
        return LiveRealmObject(getByUserId(id)!!)
    }

    /**
     * Takes the next key from FoodHistory.getNextKey inside the transaction and links the user,
     * which may be null.
     */
    fun create(user: User?): FoodHistory {
        mRealm.beginTransaction()
        val foodHistory = mRealm.createObject(FoodHistory::class.java, FoodHistory.getNextKey(mRealm))
        foodHistory.setUser(user)
        mRealm.commitTransaction()
        return foodHistory
    }


    /**
     * Copies slots 1 to 21 and the last-modified value from the server copy into the managed
     * client record within a single commit.
     */
    fun update(client: FoodHistory, server: FoodHistory) {
        mRealm.beginTransaction()
        for(i in 1..21){
            client.setFood(i, server.getFood(i))
        }
        client.setLastModified(server.getLastModified())
        mRealm.commitTransaction()
    }





    /**
     * All three filters must match exactly; the results are empty when nothing matches.
     */
    fun getFoodPlanByDayAndType(day: Int, type: Int, veg: Int): RealmResults<FoodPlan> {
        return mRealm.where(FoodPlan::class.java)
                .equalTo("type", type)
                .equalTo("day", day).equalTo("veg", veg).findAll()

    }

    /**
     * The lookup runs before the transaction opens; only the single slot at index day changes.
     */
    fun setFoodHistory(day: Int, value: Int, user: User) {
        val history = mRealm.where(FoodHistory::class.java)
            .equalTo("user.id", user.id).findFirst()
        mRealm.beginTransaction()
        history!!.setFood(day, value)
        mRealm.commitTransaction()
    }

    /**
     * Zeroes the same slots 1 to 21 that update copies.
     */
    fun resetFoodHistory(user: User) {
        val history = mRealm.where(FoodHistory::class.java)
            .equalTo("user.id", user.id).findFirst()
        mRealm.beginTransaction()
        history!!.setFood(1, 0)
        history.setFood(2, 0)
        history.setFood(3, 0)
        history.setFood(4, 0)
        history.setFood(5, 0)
        history.setFood(6, 0)
        history.setFood(7, 0)
        history.setFood(8, 0)
        history.setFood(9, 0)
        history.setFood(10, 0)
        history.setFood(11, 0)
        history.setFood(12, 0)
        history.setFood(13, 0)
        history.setFood(14, 0)
        history.setFood(15, 0)
        history.setFood(16, 0)
        history.setFood(17, 0)
        history.setFood(18, 0)
        history.setFood(19, 0)
        history.setFood(20, 0)
        history.setFood(21, 0)
        mRealm.commitTransaction()
    }

    /**
     * Reassigns the record to the given user and sets its last-modified value to null.
     */
    fun copyGuest(foodHistory: FoodHistory?, user: User?) {
        mRealm.beginTransaction()
        foodHistory!!.setUser(user)
        foodHistory.setLastModified(null)
        mRealm.commitTransaction()
    }

    /**
     * Deletes every history linked to User.GUEST_ID in one commit.
     */
    fun reset() {
        mRealm.beginTransaction()
        mRealm.where(FoodHistory::class.java).equalTo("user.id", User.GUEST_ID).findAll().deleteAllFromRealm()
        mRealm.commitTransaction()
    }

    /**
     * Returns an unmanaged copy detached from Realm, so later changes to it are not written back.
     */
    fun getOneToSync(id: Int): FoodHistory? {
        return mRealm.copyFromRealm(getByUserId(id)!!)
    }

    /**
     * An id of 0 gets a fresh key before insert-or-replace by primary key; the returned object is
     * the passed one, not the managed copy.
     */
    fun createOrUpdate(user: User, food: FoodHistory?): FoodHistory? {
        mRealm.executeTransaction {
            if (food != null && food.getId() == 0) {
                food.setId(FoodHistory.getNextKey(mRealm))
            }
            food?.setUser(user)
            mRealm.copyToRealmOrUpdate(food!!)
        }
        return food
    }

}
