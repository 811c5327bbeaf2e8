/*
 * Keeps the current user's custom levels from the Realm store in offlineLevels, which init must
 * set before anything reads it. convert turns levels into string maps. myTraining replaces the
 * stored levels with the service's list, emitting LOADING and then DONE or ERROR.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator
import prirolix.backworkout.armsexercise.upperbodyworkout.data.LiveRealmResults
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils

class MyTrainingViewModel (application: Application): BaseViewModel(application) {

    lateinit var offlineLevels: LiveRealmResults<Level>

    fun init(){
        offlineLevels =  RealmUtils.levelModel(realm).getCustomLevels(currentUser!!.id,isGuest)
    }

    fun convert(levels:List<Level>):ArrayList<HashMap<String,String>>{
        val convertedLevels = ArrayList<HashMap<String,String>>()
        for (level in levels){
            val lvl = HashMap<String, String>()
            // Counts exercises for the level on day 1 only. A null level name throws on the next
            // line.
            lvl["exercises"] = RealmUtils.planModel(realm).getExerciseCountByLevelAndDay(level.id,1).toString()
            lvl["level"] = level.name!!
            lvl["levelId"] = level.id.toString()
            // An externalId of 0 gives "0"; any other id, such as 42, gives "1".
            lvl["synced"] = if (level.externalId == 0) "0" else "1"
            convertedLevels.add(lvl)
        }
        return convertedLevels
    }

    fun myTraining(): LiveData<STATE> {
        // The service is built outside liveData, so a null user or token throws to the caller
        // instead of emitting ERROR.
        val service = ServiceGenerator.create(
                mContext.getString(R.string.service_url),
                currentUser!!.token!!
        )
        return liveData {
            emit(STATE.LOADING)
            try {
                val myLevels = RealmUtils.levelModel(realm)
                val levelsRes = service.myTraining()
                // A null response leaves the stored levels as they are. An empty list clears them
                // and saves nothing.
                if (levelsRes != null) {
                    myLevels.clear()
                    if (levelsRes.isNotEmpty()) {
                        myLevels.save(levelsRes, currentUser)
                    }
                }
                emit(STATE.DONE)
            } catch (e: Exception) {
                    emit(STATE.ERROR)
            }
        }
    }


}
