/*
 * Shows the user's own trainings in a list and lets them open, create or archive one. onCreate
 * wires the toolbar, the adapter's click handlers and the fab, then calls refresh for signed-in
 * users or goes straight to observe for guests. refresh follows the view model's loading state
 * and, once it reaches DONE or ERROR, hands over to observe, which feeds offlineLevels into the
 * adapter. Archiving is a Retrofit call started either from a long-press confirmation dialog or
 * from an Intent carrying a REMOVE id. On success it restores the views and calls refresh; on
 * failure it shows an error message.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.isOnline
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.showMessage
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.OwnTrainingAdapter
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.dialog.DialogYesNoFragment
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.MyTrainingViewModel
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.STATE
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomItemClickListener
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils

import kotlinx.android.synthetic.main.activity_my_training.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class MyTrainingActivity : BaseActivity() {

    companion object {
        // Ключ extra в Intent с id тренировки, которую нужно удалить
        const val REMOVE = "REMOVE"
    }

    /**
     * Both are assigned in onCreate, so touching them before that throws.
     */
    lateinit var mAdapter: OwnTrainingAdapter
    lateinit var viewModel: MyTrainingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_training)

        viewModel = ViewModelProvider(this).get(MyTrainingViewModel::class.java)

        setTitle(R.string.own_training)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

        myTrainingRecyclerView.setHasFixedSize(true)

        mAdapter = OwnTrainingAdapter(this)

        mAdapter.setListener(object : CustomItemClickListener {
            // position indexes offlineLevels.value directly, so the adapter's item order must
            // match that list.
            override fun onItemClick(v: View?, position: Int) {

                startActivity(
                    PlanActivity.getIntent(
                        baseContext,
                        viewModel.offlineLevels.value!![position].id,
                        1
                    )
                )
            }

            override fun onItemLongClick(v: View?, position: Int) {
                // For guests a long press does nothing.
                if (!viewModel.isGuest) {
                    // The level is read at press time, so the request archives the pressed item
                    // even if the list is replaced while the dialog is open.
                    val level = viewModel.offlineLevels.value!![position]
                    val message = baseContext.getString(R.string.are_you_sure_you_want_to_delete)

                    val dialog = DialogYesNoFragment.newInstance(message)
                    dialog.show(supportFragmentManager, "DialogYesNoFragment")

                    dialog.setEventListener(object : DialogYesNoFragment.EventListener {
                        override fun onYes() {
                            // Hiding the list and the fab keeps other items and the create button
                            // out of reach while the request runs.
                            loading_view.visibility = View.VISIBLE
                            myTrainingRecyclerView.visibility = View.GONE
                            fab.hide()

                            // currentUser and its token are force-unwrapped, so this path assumes
                            // a signed-in user with a token.
                            ServiceGenerator.create(getString(R.string.service_url), viewModel.currentUser!!.token!!)
                                .archiveCustomLevel(level.externalId)
                                .enqueue(object : Callback<Any> {
                                    override fun onFailure(call: Call<Any>, t: Throwable) {
                                        loading_view.visibility = View.GONE
                                        myTrainingRecyclerView.visibility = View.VISIBLE
                                        fab.show()
                                        Utils.showMessage(baseContext, getString(R.string.problem_with_removal))
                                    }

                                    override fun onResponse(
                                        call: Call<Any>,
                                        response: Response<Any>
                                    ) {
                                        // An error code means the server kept the training.
                                        if (!response.isSuccessful) {
                                            // Routing HTTP errors to onFailure reuses its view
                                            // restore and error message instead of duplicating
                                            // them.
                                            onFailure(call, HttpException(response))
                                            return
                                        }
                                        loading_view.visibility = View.GONE
                                        myTrainingRecyclerView.visibility = View.VISIBLE
                                        fab.show()
                                        // Reloading from the server is what removes the archived
                                        // training from the list.
                                        refresh()
                                    }
                                })
                        }
                        override fun onNo() {}
                        override fun onDismiss() {}
                    })
                }
            }
        })

        myTrainingRecyclerView.layoutManager = LinearLayoutManager(baseContext)
        myTrainingRecyclerView.adapter = mAdapter

        // Visibility is set once from the connection state at creation and is not updated later
        // here.
        fab.visibleOrGone(baseContext.isOnline())

        fab.setOnClickListener {
            if (viewModel.isGuest) {
                // Guests are sent to sign-in instead of the create screen.
                startActivity(SignInActivity.getIntent(baseContext, 4))
            } else {
                val intent = Intent(baseContext, CreateTrainingActivity::class.java)
                startActivity(intent)
            }
        }

        // init is called before isGuest and the lists are read below.
        viewModel.init()

        if (!viewModel.isGuest) {
            refresh()
        } else {
            // Guests skip the server load, so observe shows only what offlineLevels already holds.
            loading_view.visibleOrGone(false)
            observe()
        }
    }

    /**
     * Runs when an Intent reaches an already existing instance; a missing REMOVE extra reads as 0,
     * meaning there is nothing to archive.
     */
    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)

        // Интент, пришедший в активити (уже существующее)
        if (newIntent?.getIntExtra(REMOVE, 0) != 0) {
            // Reached only with a non-zero id; the loading view shows until the request ends.
            loading_view.visibleOrGone(true)
            myTrainingRecyclerView.visibility = View.GONE
            val trainingId = newIntent!!.getIntExtra(REMOVE, 0)

            ServiceGenerator.create(getString(R.string.service_url), viewModel.currentUser!!.token!!)
                .archiveCustomLevel(trainingId)
                .enqueue(object : Callback<Any> {
                    // Unlike the long-press path, this one never hides or shows the fab.
                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        loading_view.visibleOrGone(false)
                        myTrainingRecyclerView.visibility = View.VISIBLE
                        Utils.showMessage(baseContext, getString(R.string.problem_with_removal))
                    }

                    override fun onResponse(
                        call: Call<Any>,
                        response: Response<Any>
                    ) {
                        if (!response.isSuccessful) {
                            // As in the dialog path, an HTTP error goes through the same
                            // restore-and-message code as a network failure.
                            onFailure(call, HttpException(response))
                            return
                        }
                        loading_view.visibleOrGone(false)
                        myTrainingRecyclerView.visibility = View.VISIBLE
                        // As after the dialog, the list is reloaded so the archived training drops
                        // out.
                        refresh()
                    }
                })
        }
    }

    /**
     * Each emission replaces the adapter data with the converted list and shows either the list or
     * the empty view. For example, zero items hides the list and shows the empty view. items is
     * force-unwrapped, so a null value throws.
     */
    fun observe() {
        viewModel.offlineLevels.observe(this, Observer { items ->
            mAdapter.setData(viewModel.convert(items!!))
            myTrainingRecyclerView.visibleOrGone(items.isNotEmpty())
            empty_view.visibleOrGone(items.isEmpty())
        })
    }

    /**
     * Drives the loading, list and empty views from the state returned by myTraining, then hands
     * the list over to observe.
     */
    fun refresh() {
        viewModel.myTraining().observe(this, Observer { currentState ->
            when (currentState) {
                STATE.LOADING -> {
                    // Detaching here stops the adapter from receiving intermediate list values
                    // during the reload; DONE and ERROR attach it again through observe.
                    viewModel.offlineLevels.removeObservers(this)
                    loading_view.visibleOrGone(true)
                    myTrainingRecyclerView.visibleOrGone(false)
                    empty_view.visibleOrGone(false)
                }

                STATE.DONE -> {
                    loading_view.visibleOrGone(false)
                    // Decides the empty view from the value present at DONE; observe then sets the
                    // list and empty views again from the same data.
                    empty_view.visibleOrGone(viewModel.offlineLevels.value!!.isEmpty())
                    observe()
                }

                STATE.ERROR -> {
                    loading_view.visibleOrGone(false)
                    // After an error the previously held offlineLevels are still shown through
                    // observe.
                    this.baseContext?.showMessage(getString(R.string.there_is_a_problem_try_later))
                    observe()
                }
                else -> {}
            }
        })
    }
}
