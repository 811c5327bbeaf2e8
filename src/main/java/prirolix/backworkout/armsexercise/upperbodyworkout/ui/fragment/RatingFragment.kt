/*
 * Shows two rating tables, one for the current month and one for the previous month, filled from
 * the ratings held by RatingFragmentViewModel. onViewCreated sets up the parts that do not depend
 * on data: a banner ad unless ads are removed, a sign-in card for guests, and one RatingAdapter
 * per table. It then observes the view model's retrieve state. LOADING shows both progress bars,
 * while DONE and ERROR hide them and pass the view model's ratings to setRatings. setRatings
 * splits those ratings by type, writes the month headers, refills both adapters and switches the
 * no-data labels.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.showMessage
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.format
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.mycapitalize
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import prirolix.backworkout.armsexercise.upperbodyworkout.models.data.Rating
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.ProfileActivity
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.SignInActivity
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.RatingAdapter
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.RatingFragmentViewModel
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.STATE
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils
import prirolix.backworkout.armsexercise.upperbodyworkout.view.DividerItemDecorator
import prirolix.backworkout.armsexercise.upperbodyworkout.view.NonScrollableGridLayoutManager
import com.google.android.gms.ads.AdView
import java.util.Calendar

class RatingFragment : Fragment() {
    private lateinit var viewModel: RatingFragmentViewModel

    private lateinit var adapterThisMonth : RatingAdapter
    private lateinit var adapterLastMonth : RatingAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rating, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance and
        // its ratings are returned after a configuration change recreates the view.
        viewModel = ViewModelProvider(this).get(RatingFragmentViewModel::class.java)

        if (!Utils.isAdRemoved(context)){
            requireView().findViewById<FrameLayout>(R.id.adViewContainer).visibility = View.VISIBLE

            val adView = AdView(context)

            val bannerId = getString(R.string.banner_rating)

            // The size and unit id are both set, and the view is placed in its container, before
            // AdManager's update receives it.
            adView.adSize = AdManager.getInstance(context).getAdSize()

            adView.adUnitId = bannerId
            requireView().findViewById<FrameLayout>(R.id.adViewContainer).addView(adView)
            AdManager.getInstance(context).update(adView)
        }
        requireView().findViewById<Button>(R.id.signInButtonView).setOnClickListener {
            val intent = Intent(context, SignInActivity::class.java)
            startActivity(intent)
        }
        val signInBlock = requireView().findViewById<CardView>(R.id.signInButtonBlock)
        // The card shows only while the view model reports a guest; otherwise it is gone.
        visibleOrGone(signInBlock, viewModel.isGuest)

        // цвет разделителя задан в файле res/drawable/divider_inset
        val divider = DividerItemDecorator(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.divider_inset
            )
        )

        // The observer is registered before the adapters below are assigned. This works because
        // LiveData delivers values only once viewLifecycleOwner is started, which happens after
        // onViewCreated returns, so setRatings never sees an unset lateinit adapter.
        viewModel.retrieve.observe(viewLifecycleOwner, object: Observer<STATE> {
            override fun onChanged(t: STATE) {
                if (t != null) {
                    when (t) {
                        STATE.LOADING -> {
                            visibleOrGone(requireView().findViewById(R.id.thisMonthProgressBar), true)
                            visibleOrGone(requireView().findViewById(R.id.lastMonthProgressBar), true)
                        }
                        STATE.DONE -> {
                            visibleOrGone(requireView().findViewById(R.id.thisMonthProgressBar), false)
                            visibleOrGone(requireView().findViewById(R.id.lastMonthProgressBar), false)
                            setRatings(viewModel.ratings)
                        }
                        // An error still calls setRatings, so whatever ratings the view model
                        // already holds stay on screen under the message, and an empty list shows
                        // both no-data labels.
                        STATE.ERROR -> {
                            visibleOrGone(requireView().findViewById(R.id.thisMonthProgressBar), false)
                            visibleOrGone(requireView().findViewById(R.id.lastMonthProgressBar), false)
                            context?.let {
                                showMessage(
                                    it,
                                    getString(R.string.there_is_a_problem_try_later)
                                )
                            }
                            setRatings(viewModel.ratings)
                        }
                        else -> {}
                    }
                }
            }
        })


        // currentUser must be non-null here, because the !! throws otherwise. Its id goes to each
        // adapter together with the rows.
        adapterThisMonth = RatingAdapter(context, viewModel.currentUser!!.id)
        adapterThisMonth.setListener(object : RatingAdapter.CustomItemClickListener {
            override fun onItemClick(v: View?, userId: Int) {
                // The tapped row's user id is passed to ProfileActivity as is.
                val intent = ProfileActivity.getIntent(requireContext(), userId)
                startActivity(intent)
            }
        })

        adapterLastMonth = RatingAdapter(context, viewModel.currentUser!!.id)
        adapterLastMonth.setListener(object : RatingAdapter.CustomItemClickListener {
            override fun onItemClick(v: View?, userId: Int) {
                val intent = ProfileActivity.getIntent(requireContext(), userId)
                startActivity(intent)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.thisMonthRecyclerView).setHasFixedSize(true)

        // The layout manager is given a span count of 1, so rows stack in a single column. The
        // same divider instance decorates both lists.
        requireView().findViewById<RecyclerView>(R.id.thisMonthRecyclerView).layoutManager = NonScrollableGridLayoutManager(context, 1)
        requireView().findViewById<RecyclerView>(R.id.thisMonthRecyclerView).adapter = adapterThisMonth
        requireView().findViewById<RecyclerView>(R.id.thisMonthRecyclerView).addItemDecoration(divider)

        requireView().findViewById<RecyclerView>(R.id.lastMonthRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.lastMonthRecyclerView).layoutManager = NonScrollableGridLayoutManager(context, 1)

        requireView().findViewById<RecyclerView>(R.id.lastMonthRecyclerView).adapter = adapterLastMonth
        requireView().findViewById<RecyclerView>(R.id.lastMonthRecyclerView).addItemDecoration(divider)
    }

    /**
     * Called from the observer on DONE and ERROR. An empty list clears both tables and shows both
     * no-data labels without touching the headers.
     */
    fun setRatings(ratings: List<Rating>) {

        if (ratings.isNotEmpty()) {
            // type 2 marks last month's top entries
            val ratingThisMonth: List<Rating> = ratings.filter { r -> r.type != 2 }
            val ratingLastMonth: List<Rating> =
                ratings.filter { r -> r.type == 2 }.sortedBy { r -> r.place }
            // YEAR and MONTH are overwritten on the first of the month, a day that every month
            // has, so a shorter month does not roll over into the next one.
            val cal: Calendar = Calendar.getInstance()
            cal.set(Calendar.DAY_OF_MONTH, 1)

            // A table without rows keeps its header and shows its no-data label below.
            if (ratingLastMonth.isNotEmpty()) {
                // The header month comes from the first row only, so all rows of a table are
                // expected to share the same year and month.
                cal.set(Calendar.YEAR, ratingLastMonth[0].year)
                // The rating's month is 1-based and Calendar.MONTH is 0-based, so a stored 3
                // becomes 2, which is Calendar.MARCH.
                cal.set(Calendar.MONTH, ratingLastMonth[0].month - 1)
                // The pattern "LLLL yyyy" gives the standalone month name and the four-digit year.
                // mycapitalize is applied to that result, and a null anywhere in the chain leaves
                // null in the string.
                val lastMonth: String? = cal.time?.format(context, "LLLL yyyy")?.mycapitalize()
                requireView().findViewById<TextView>(R.id.topLastMonthTextView).text =
                    "${getString(R.string.top)} 3 - $lastMonth"
            }

            if (ratingThisMonth.isNotEmpty()) {
                // The same cal is reused, and its day is still the first of the month from the
                // earlier set.
                cal.set(Calendar.YEAR, ratingThisMonth[0].year)
                cal.set(Calendar.MONTH, ratingThisMonth[0].month - 1)
                val thisMonth: String? = cal.time?.format(context, "LLLL yyyy")?.mycapitalize()
                requireView().findViewById<TextView>(R.id.topThisMonthTextView).text = thisMonth
            }

            adapterThisMonth.setRatings(ratingThisMonth)
            adapterThisMonth.notifyDataSetChanged()

            adapterLastMonth.setRatings(ratingLastMonth)
            adapterLastMonth.notifyDataSetChanged()
            // INVISIBLE hides the label but keeps its space in the layout, unlike GONE.
            requireView().findViewById<TextView>(R.id.noData).visibility =
                if (ratingThisMonth.isEmpty()) View.VISIBLE else View.INVISIBLE
            requireView().findViewById<TextView>(R.id.noDataTop).visibility =
                if (ratingLastMonth.isEmpty()) View.VISIBLE else View.INVISIBLE
        } else {
            // Fresh empty lists let each adapter drop the rows it showed before, so stale data
            // from an earlier load is not left on screen.
            adapterThisMonth.setRatings(ArrayList())
            adapterThisMonth.notifyDataSetChanged()
            adapterLastMonth.setRatings(ArrayList())
            adapterLastMonth.notifyDataSetChanged()
            requireView().findViewById<TextView>(R.id.noData).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.noDataTop).visibility = View.VISIBLE
        }
    }
}
