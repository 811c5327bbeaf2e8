/*
 * Shows the food history as a five-column grid whose tapped cell opens the food screen for that
 * item, with a reset button. onCreate wires this in a fixed order: it gets the view model, sets up
 * the toolbar, and fills the ad container unless ads are removed. It then initialises the view
 * model before reading its food LiveData, and builds the adapter from that LiveData's current
 * value. Last, it hooks up the tap and reset handlers.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager
import prirolix.backworkout.armsexercise.upperbodyworkout.models.FoodHistory
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.FoodAdapter
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.FoodViewModel
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomItemClickListener
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils
import prirolix.backworkout.armsexercise.upperbodyworkout.view.NonScrollableGridLayoutManager

import com.google.android.gms.ads.AdView

class FoodProgressActivity : AppCompatActivity() {
    private var mAdapter: FoodAdapter? = null

    private lateinit var viewModel: FoodViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_progress)

        viewModel = ViewModelProvider(this).get(FoodViewModel::class.java)

        setSupportActionBar(findViewById(R.id.tb))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        // Ads are set up only while the ad-removed flag is off; otherwise the container is left as
        // the layout defines it.
        if (!Utils.isAdRemoved(baseContext)) {
            val nativeAdView =
                AdManager.getInstance(baseContext).getNativeAdView(R.string.native_advanced_food)
            if (nativeAdView != null) {
                // Emptying the container first means the native view is its only child after the
                // add.
                findViewById<FrameLayout>(R.id.ad_view_container).removeAllViews()
                findViewById<FrameLayout>(R.id.ad_view_container).addView(nativeAdView)
                // The image and media areas are hidden, so the native ad is shown without its
                // picture elements.
                nativeAdView.findViewById<View>(R.id.ad_image).visibility = View.GONE
                nativeAdView.findViewById<View>(R.id.ad_media).visibility = View.GONE
                AdManager.getInstance(baseContext).updateNativeAd(R.string.native_advanced_food)
            } else {
                // With no native view available, a banner using the food banner unit and the
                // manager's ad size is added instead.
                val bannerView = AdView(baseContext)
                val adUnitId = getString(R.string.banner_food)
                bannerView.adSize = AdManager.getInstance(baseContext).adSize
                bannerView.adUnitId = adUnitId
                findViewById<FrameLayout>(R.id.ad_view_container).addView(bannerView)
                AdManager.getInstance(baseContext).update(bannerView)
            }
            // This detail-screen native ad is requested whichever branch above ran.
            AdManager.getInstance(baseContext)
                .updateNativeAd(R.string.native_advanced_food_detail)
        }

        // init must run before food is read, because the non-null assertions on food below throw
        // if it is still null.
        viewModel.init()
        // The observer only tells the adapter to redraw; it passes no new data, so the adapter
        // must keep reading the same history object it is built with below.
        viewModel.food!!.observe(this, object : Observer<FoodHistory> {
            override fun onChanged(history: FoodHistory) {
                // Registered before mAdapter is assigned, so an emission before that would hit
                // a null adapter; this relies on LiveData delivering only once the activity is
                // started.
                mAdapter!!.notifyDataSetChanged()
            }
        })

        val layoutManager = NonScrollableGridLayoutManager(this, 5)

        // The adapter gets food's value as it stands at this moment, and the observer above only
        // signals it to redraw.
        mAdapter = FoodAdapter(this, viewModel.food!!.value)
        findViewById<RecyclerView>(R.id.food_recyclerview).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.food_recyclerview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.food_recyclerview).adapter = mAdapter
        findViewById<RecyclerView>(R.id.food_recyclerview).setHasFixedSize(true)

        mAdapter!!.setListener(object : CustomItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                startActivity(
                    FoodActivity.getIntent(
                        this@FoodProgressActivity,
                        position + 1
                    )
                )
            }

            // Long presses do nothing on this screen.
            override fun onItemLongClick(v: View?, pos: Int) {

            }
        })

        findViewById<ImageButton>(R.id.reset_button).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The reset goes through the view model, and the grid is redrawn through the
                // observer once food emits again.
                viewModel.resetFoodHistory()
            }
        })
    }
}
