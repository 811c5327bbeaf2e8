/*
 * Shows a user's profile screen: an optional banner ad, then the name, avatar, point totals,
 * streak, a numbered workout history and an achievements grid. The user id comes from the
 * launching intent, which the companion's getIntent builds. That id is passed to the view model,
 * whose live profile drives every field. Each profile emission rebuilds the history rows and, when
 * there are achievement ids, the achievements grid. renderAchievements reads viewModel, so it must
 * only run after onCreate has set it.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.AchievementsAdapter
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.ProfileActivityViewModel
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.LocaleUtils
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils
import prirolix.backworkout.armsexercise.upperbodyworkout.view.NonScrollableGridLayoutManager

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView

import kotlinx.android.synthetic.main.activity_profile.*

import java.text.SimpleDateFormat
import java.util.Locale

class ProfileActivity : BaseActivity() {

    lateinit var viewModel: ProfileActivityViewModel

    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        // The banner container is made visible only in this branch, so no ad view is added once
        // ads are removed.
        if (!Utils.isAdRemoved(baseContext)) {
            val adView = AdView(baseContext)
            val adUnitId = getString(R.string.banner_profile)
            adView.adSize = AdManager.getInstance(baseContext).adSize
            adView.adUnitId = adUnitId
            adViewContainer.addView(adView)
            adViewContainer.visibility = View.VISIBLE
            AdManager.getInstance(baseContext).update(adView)
        }

        // The provider is scoped to this activity, so the same view model is returned after a
        // configuration change.
        viewModel = ViewModelProvider(this).get(ProfileActivityViewModel::class.java)

        // A missing extra falls back to user id 1.
        val userId = intent.getIntExtra(USER_ID, 1)

        // The observer is bound to this activity's lifecycle. History is cleared before the null
        // check, so a null profile empties the list but leaves the other fields as they were.
        viewModel.userProfile(userId).observe(this) { profile ->

            container_history.removeAllViews()

            if (profile != null) {

                // The progress bar is hidden only once a non-null profile arrives.
                historyProgressBar.visibility = View.GONE

                textview_name.text = profile.name

                // Glide shows the guest drawable when the picture is null.
                Glide.with(baseContext)
                    .load(profile.picture)
                    .fallback(R.drawable.ic_guest_60dp)
                    .circleCrop()
                    .into(userLevelImageView)

                // getQuantityString both picks the plural form and formats the count into it. For
                // example, a total of 1 and a total of 5 use different forms.
                totalView.text = getText(R.string.total).toString() + ":  " + resources.getQuantityString(
                    R.plurals.i_points,
                    profile.total,
                    profile.total
                )

                totalMonthView.text = getText(R.string.this_month).toString() + " " + resources.getQuantityString(
                    R.plurals.i_points,
                    profile.totalMonth,
                    profile.totalMonth
                )

                consecutiveDaysView.text = resources.getQuantityString(
                    R.plurals.i_days_in_a_row,
                    profile.daysInRow,
                    profile.daysInRow
                )

                // A null history is treated as empty, which also hides its header.
                val top = profile.history ?: listOf()

                if (top.isEmpty()) {
                    topLastMonthTextView.visibility = View.GONE
                } else {
                    topLastMonthTextView.visibility = View.VISIBLE
                }

                // Each row is inflated without attaching, then added explicitly at the end of the
                // loop.
                for ((index, training) in top.withIndex()) {

                    val inflater =
                        baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val rowView =
                        inflater.inflate(R.layout.item_training, container_history, false)
                    val workoutPlace = rowView.findViewById<TextView>(R.id.place_textview)
                    val workoutDate = rowView.findViewById<TextView>(R.id.date_textview)
                    val divider = rowView.findViewById<View>(R.id.divider)

                    // Only the last row hides its divider. With 3 entries, index 2 gives 3 ==
                    // size.
                    if (index + 1 == top.size) {
                        divider.visibility = View.GONE
                    }

                    workoutPlace.text = "${index + 1}"
                    // The pattern is the localized prefix plus 24-hour time. The `!!` operators
                    // throw if the custom locale or the training date is null.
                    val dateFormatHours = baseContext.getString(R.string.finish_it_by) + ", HH:mm"
                    val sdf =
                        SimpleDateFormat(dateFormatHours, Locale(LocaleUtils.getCustomLocale(baseContext)!!))
                    workoutDate.text = sdf.format(training.date!!)
                    container_history.addView(rowView)
                }

                // Achievements arrive as comma-separated ids, so "3,7,12" becomes [3, 7, 12]. A
                // non-numeric item makes toInt throw.
                if (!profile.achievements.isNullOrEmpty()) {
                    (achievementsView.parent as View).visibleOrGone(true)
                    renderAchievements(profile.achievements.split(",").map { it.toInt() })
                }

            }
        }
    }

    private fun renderAchievements(userAchievements: List<Int>) {

        // An empty list returns early and leaves any existing grid untouched.
        if (userAchievements.isEmpty()) return

        achievementsView.removeAllViews()

        val sorted: MutableList<Achievement> = mutableListOf()

        // The order follows categories and then their achievements, not the order of the user's
        // ids. Only achievements whose id the user has are kept.
        for (category in viewModel.getAchievementCategories()) {
            for (achievement in viewModel.getAchievementsByCategory(category)) {
                if (userAchievements.contains(achievement.id))
                    sorted.add(achievement)
            }
        }

        val inflater = LayoutInflater.from(baseContext)
        val rowView =
            inflater.inflate(R.layout.achievement_in_profile, achievementsView, false)
        val recyclerView = rowView.findViewById<RecyclerView>(R.id.recyclerview_achievements)
        val adapter = AchievementsAdapter(baseContext)
        // Each owned id is wrapped in a Transaction whose type is that id, and this list is passed
        // to the adapter alongside the matched achievements.
        adapter.setData(sorted, userAchievements.map { id -> Transaction().apply { type = id } })
        // The grid uses 3 columns.
        recyclerView.layoutManager = NonScrollableGridLayoutManager(baseContext, 3)
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        achievementsView.addView(rowView)

    }

    companion object{

        const val USER_ID = "USER_ID"

        /**
         * Puts the user id under USER_ID, which onCreate reads back.
         */
        fun getIntent(context: Context, userId: Int) : Intent {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra(USER_ID, userId)
            return intent
        }
    }

}
