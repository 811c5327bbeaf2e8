/*
 * Shows one day's meal plan as four bullet lists (breakfast, lunch, supper, snack), with tabs that
 * switch between the common and vegetarian plans and a button that marks the day's food as done.
 * onCreate sets up the ad slot, toolbar and tabs, and reads the day from the launching intent. It
 * then renders using the stored veg setting from FoodDetailViewModel, and each tab change
 * re-renders and saves the choice. The rules dialog opens from the info button, and once by itself
 * on resume while the shown flag is still 0.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager
import prirolix.backworkout.armsexercise.upperbodyworkout.models.FoodPlan
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog.DialogCustomViewFragment
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.FoodDetailViewModel
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils

import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_food.*

class FoodActivity : BaseActivity() {

    companion object {
        const val DAY = "DAY"

        /**
         * Puts the day under DAY; onCreate reads it back and uses 1 when the extra is missing.
         */
        fun getIntent(context: Context, day: Int): Intent {
            val intent = Intent(context, FoodActivity::class.java)
            intent.putExtra(DAY, day)
            return intent
        }
    }

    lateinit var viewModel: FoodDetailViewModel

    // Set from the intent before the first render call, so render and the fab always see the
    // launched day.
    private var mDay = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food)

        viewModel = ViewModelProvider(this).get(FoodDetailViewModel::class.java)
        // Must run before settings and food are read with !! below, or those reads throw.
        viewModel.init()

        if (!Utils.isAdRemoved(baseContext)) {
            ad_view_container.visibility = FrameLayout.VISIBLE
            val adView = AdManager.getInstance(baseContext).getNativeAdView(R.string.native_advanced_food_detail)
            if (adView != null) {
                // Clears the container first so the native view is its only child.
                ad_view_container.removeAllViews()
                ad_view_container.addView(adView)
                adView.setBackgroundColor(resources.getColor(R.color.colorWhite))


                // Hides the image and media parts so only the native ad's remaining parts show on
                // this screen.
                adView.findViewById<View>(R.id.ad_image).visibility = View.GONE
                adView.findViewById<View>(R.id.ad_media).visibility = View.GONE

                AdManager.getInstance(baseContext).updateNativeAd(R.string.native_advanced_food_detail)
            } else {
                // No native ad available, fall back to a banner
                val bannerView = AdView(baseContext)
                val adUnitId = getString(R.string.banner_food_detail)

                bannerView.adSize = AdManager.getInstance(baseContext).adSize
                bannerView.adUnitId = adUnitId
                ad_view_container.addView(bannerView)

                AdManager.getInstance(baseContext).update(bannerView)
            }
        }

        setSupportActionBar(findViewById(R.id.toolbar))

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)

        tabs.addTab(tabs.newTab().setText(R.string.common_diet))
        tabs.addTab(tabs.newTab().setText(R.string.veggy))
        // The stored veg value doubles as the tab index: 0 is common diet and 1 is vegetarian, and
        // any other value makes getTabAt return null and !! throw. The tab is selected before the
        // listener is attached, so this selection neither re-renders nor saves.
        tabs.getTabAt(viewModel.settings!!.veg)!!.select()

        mDay = intent.getIntExtra(DAY, 1)
        val locale = Utils.getCurrentLocale(baseContext)
        val dayTitle = String.format(locale, getString(R.string.day_n), mDay)
        title = dayTitle

        render(viewModel.settings!!.veg)

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only positions 0 and 1 react; each renders first, then saves the choice through
                // setVeg.
                if (tabs.selectedTabPosition == 0) {
                    render(0)
                    viewModel.setVeg(0)
                } else if (tabs.selectedTabPosition == 1) {
                    render(1)
                    viewModel.setVeg(1)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        info.setOnClickListener { showRules() }

        // A getFood value of 0 shows an empty box; any other value shows a checked one.
        fab.setImageResource(if (viewModel.food!!.value!!.getFood(mDay) == 0) R.drawable.baseline_check_box_outline_blank_white_36 else R.drawable.baseline_check_box_white_36)
        fab.setOnClickListener {
            // Toggles the entry: 0 is stored as 1, and any other value is stored as 0. The icon is
            // then read back from viewModel.food, so it shows whatever the view model holds after
            // the update.
            viewModel.setFoodHistory(mDay, if (viewModel.food!!.value!!.getFood(mDay) == 0) 1 else 0)
            fab.setImageResource(if (viewModel.food!!.value!!.getFood(mDay) == 0) R.drawable.baseline_check_box_outline_blank_white_36 else R.drawable.baseline_check_box_white_36)
        }
    }

    override fun onResume() {
        super.onResume()

        if (Utils.getFoodShown(baseContext) == 0) {
            // The flag is set before the dialog shows, so later resumes skip it.
            Utils.setFoodShown(baseContext, 1)
            showRules()
        }
    }

    fun showRules() {
        val view = layoutInflater.inflate(R.layout.custom_dialog_food, null)
        val customTitle = baseContext.getString(R.string.food_rules)
        val dialogFragment = DialogCustomViewFragment.newInstance(customTitle, R.drawable.ic_info_outline_white_36dp, R.string.later)
        // showNow attaches the fragment at once, so setView can pass it the inflated layout right
        // after.
        dialogFragment.showNow(supportFragmentManager, "DialogCustomViewFragment")
        dialogFragment.setView(view)

        dialogFragment.setEventListener(object : DialogCustomViewFragment.EventListener {
            override fun onCancel() {

            }

            override fun onOk() {

            }

        })
    }

    fun render(veg: Int) {
        var text = ""
        var foodPlan = viewModel.getFoodPlanByDayAndType(mDay, FoodPlan.TYPE_BREAKFAST, veg)
        for (item in foodPlan!!) {
            // trimIndent drops the first and last lines and the shared indent, leaving "• name"
            // plus two empty lines. For Oats and Milk, the text is "• Oats\n\n• Milk\n\n".
            text += (
                    """
                • ${item!!.getItem()!!.getName(baseContext)}


                """.trimIndent())
        }
        // Trimming characters at or below a space removes the trailing newlines, giving "•
        // Oats\n\n• Milk"; an empty plan leaves the view blank.
        breakfast_view.text = text.trim { it <= ' ' }

        foodPlan = viewModel.getFoodPlanByDayAndType(mDay, FoodPlan.TYPE_LUNCH, veg)
        text = ""
        for (item in foodPlan!!) {
            text += (
                    """
                • ${item!!.getItem()!!.getName(baseContext)}


                """.trimIndent())
        }
        lunch_view.text = text.trim { it <= ' ' }

        foodPlan = viewModel.getFoodPlanByDayAndType(mDay, FoodPlan.TYPE_SUPPER, veg)
        text = ""
        for (item in foodPlan!!) {
            text += (
                    """
                • ${item!!.getItem()!!.getName(baseContext)}


                """.trimIndent())
        }
        supper_view.text = text.trim { it <= ' ' }

        foodPlan = viewModel.getFoodPlanByDayAndType(mDay, FoodPlan.TYPE_SNACK, veg)
        text = ""
        for (item in foodPlan!!) {
            text += (
                    """
                • ${item!!.getItem()!!.getName(baseContext)}


                """.trimIndent())
        }
        snack_view.text = text.trim { it <= ' ' }
    }
}
