/*
 * Reads achievement categories, and the achievements in a category, from the view model's realm.
 * It also fetches one user's profile from the remote service. userProfile emits exactly one value,
 * either the profile or null, and never a loading state, so observers cannot tell a pending call
 * from an absent result.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement
import prirolix.backworkout.armsexercise.upperbodyworkout.models.AchievementCategory
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Profile
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils

import io.realm.RealmResults

class ProfileActivityViewModel(application: Application) :
        BaseViewModel(application) {

    fun getAchievementCategories(): RealmResults<AchievementCategory> = RealmUtils.achievementModel(realm).achievementCategories

    fun getAchievementsByCategory(achievementCategory: AchievementCategory): RealmResults<Achievement> = RealmUtils.achievementModel(realm).getAchievementsByCategory(achievementCategory)

    /**
     * Uses an empty token, so the profile is fetched without the user's credentials; a failed call
     * gives null.
     */
    fun userProfile(id: @JvmSuppressWildcards Int): LiveData<Profile?> = liveData {
        // Creating the service sits inside the try along with the call, so a failure while
        // building it also yields null instead of propagating.
        emit(try {
            ServiceGenerator.create(
                    mContext.getString(R.string.service_url),
                    ""
            ).userProfile(id)
        } catch (e: Exception) {
            null
        })
    }
}
