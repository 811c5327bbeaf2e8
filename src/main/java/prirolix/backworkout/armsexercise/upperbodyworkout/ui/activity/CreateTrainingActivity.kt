package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import prirolix.backworkout.armsexercise.upperbodyworkout.R
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.showMessage
import prirolix.backworkout.armsexercise.upperbodyworkout.extensions.visibleOrGone
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.CreateTrainingAdapter
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.CreateTrainingViewModel
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.STATE
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomItemClickListener
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.OnStartDragListener
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.SimpleItemTouchHelperCallback

import com.yarolegovich.lovelydialog.LovelyTextInputDialog

import kotlinx.android.synthetic.main.activity_own_plan.*

/**
 * A signed-in user's new training, on the own-plan screen: the fab adds an exercise, a tap edits
 * one, drag and swipe reorder and remove them. Save names the training, stores it and sends it to
 * the server, then goes back to the list.
 */
class CreateTrainingActivity : BaseActivity(), OnStartDragListener {

    companion object {
        // Adding and editing an exercise come back the same way
        const val REQUEST_EXERCISE_DIALOG = 1
    }

    lateinit var viewModel: CreateTrainingViewModel
    lateinit var mAdapter: CreateTrainingAdapter
    private lateinit var mItemTouchHelper: ItemTouchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_own_plan)

        // Scoped to this activity, so the same view model is kept across configuration changes.
        viewModel = ViewModelProvider(this).get(CreateTrainingViewModel::class.java)

        setTitle(R.string.add_exercises)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // A new training: no level is edited here
        viewModel.init(0)

        mAdapter = CreateTrainingAdapter(this, this)
        recyclerview_own_plans.layoutManager = LinearLayoutManager(this)
        recyclerview_own_plans.adapter = mAdapter
        mAdapter.setData(viewModel.plans)
        showPlans()

        mAdapter.setListener(object : CustomItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val plan = viewModel.plans[position]
                // A timed exercise passes its time, otherwise its repeats; the position makes the
                // result replace this entry.
                startActivityForResult(
                    AddExerciseActivity.getIntent(
                        this@CreateTrainingActivity,
                        plan.exercise!!.id,
                        if (plan.time > 0) plan.time else plan.repeats,
                        position
                    ), REQUEST_EXERCISE_DIALOG
                )
            }

            // A long press does nothing of its own. Drags start through ItemTouchHelper or
            // onStartDrag.
            override fun onItemLongClick(v: View?, position: Int) {}
        })

        // Moving an exercise allows saving; removing the last one hides saving again.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                save_button.visibleOrGone(true)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                showPlans()
            }
        })
        // Drag and swipe are handled by the adapter through SimpleItemTouchHelperCallback.
        mItemTouchHelper = ItemTouchHelper(SimpleItemTouchHelperCallback(mAdapter))
        mItemTouchHelper.attachToRecyclerView(recyclerview_own_plans)

        fab.setOnClickListener {
            // A newly chosen exercise comes back under REQUEST_EXERCISE_DIALOG, just like an
            // edited one.
            startActivityForResult(Intent(this, ChooseExerciseActivity::class.java), REQUEST_EXERCISE_DIALOG)
        }

        save_button.setOnClickListener {
            LovelyTextInputDialog(this)
                .setTopColorRes(R.color.colorPrimary)
                .setConfirmButtonColor(R.color.colorPrimary)
                .setTitle(R.string.name_of_training)
                .setTopTitleColor(R.color.colorLightGray)
                .setIcon(R.drawable.ic_save_white_36dp)
                .setInputFilter(R.string.enter_correct_name) { text -> text.matches(Regex("[\\p{L}0-9 ]{1,20}")) }
                .setConfirmButton(android.R.string.ok) { text -> save(text) }
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result changes nothing.
        if (requestCode == REQUEST_EXERCISE_DIALOG && resultCode == RESULT_OK) {
            // The returned exercise either replaces an entry or is added. Since either can happen,
            // the whole list is redrawn.
            viewModel.convert(data)
            mAdapter.notifyDataSetChanged()
            showPlans()
        }
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // Lets the adapter start a drag itself, through the same ItemTouchHelper.
        mItemTouchHelper.startDrag(viewHolder)
    }

    /**
     * The list and the save button while there are exercises, the empty view otherwise.
     */
    private fun showPlans() {
        val hasPlans = viewModel.plans.isNotEmpty()
        recyclerview_own_plans.visibleOrGone(hasPlans)
        empty_view.visibleOrGone(!hasPlans)
        save_button.visibleOrGone(hasPlans)
    }

    /**
     * Stores the training under the name and sends it; the screen closes once the server has it.
     */
    private fun save(name: String) {
        // The level is stored locally first, and its id is what the upload sends.
        val levelId = viewModel.createLevel(name)
        // Observed with this activity as owner, so no updates arrive after it is destroyed.
        viewModel.saveOnServer(levelId).observe(this, Observer { state ->
            when (state) {
                // Disabled while sending, so a second tap cannot start another save.
                STATE.SAVING -> save_button.isEnabled = false
                STATE.DONE -> finish()
                STATE.ERROR -> {
                    // Enabled again so the user can try once more.
                    save_button.isEnabled = true
                    showMessage(getString(R.string.there_is_a_problem_try_later))
                }
                else -> {}
            }
        })
    }
}
