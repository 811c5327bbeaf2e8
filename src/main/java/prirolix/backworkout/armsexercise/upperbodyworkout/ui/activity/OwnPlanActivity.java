/*
 * Edits a custom workout plan made of exercises that the user picks and orders. OwnPlanViewModel
 * holds the plan list and the level being edited. The list is shown through OwnPlanAdapter and
 * reordered by dragging through ItemTouchHelper; entries are added through ChooseExerciseActivity
 * or edited through AddExerciseActivity, and both results come back to onActivityResult. The
 * visibility of the save button, empty view and list follows the adapter's changes. Saving asks
 * for a name and creates the level; for an edited level it also archives the old one and opens
 * PlanActivity.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityOwnPlanBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.OwnPlanAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.OwnPlanViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomItemClickListener;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.GridSpacingItemDecoration;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.OnStartDragListener;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.SimpleItemTouchHelperCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

/**
 * Simple activity used to create own level where user can mix different exercises.
 *
 * Make a layoutManager for {@link OwnPlanAdapter}.
 * Attach {@link ItemTouchHelper} to {@link RecyclerView} according to data in {@link SimpleItemTouchHelperCallback}.
 *
 */

public class OwnPlanActivity extends BaseActivity implements OnStartDragListener {
    /**
     * Request code shared by adding an entry (from the FAB) and editing one (from an item click),
     * so both results come back through the same branch.
     */
    public static final int REQUEST_EXERCISE_DIALOG = 1;
    /**
     * Intent extra that carries the id of the level to edit; when it is missing, 0 is used.
     */
    public static final String LEVEL_ID = "LEVEL_ID";

    private OwnPlanViewModel viewModel;
    private ItemTouchHelper mItemTouchHelper;
    private ActivityOwnPlanBinding binding;
    private OwnPlanAdapter mAdapter;

    public static Intent getIntent(Context c, int levelId) {
        Intent intent = new Intent(c, OwnPlanActivity.class);
        intent.putExtra(LEVEL_ID, levelId);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for this request is applied: the view model turns the returned data
        // into plans, the adapter redraws everything, the save button and list appear, and the
        // empty view hides; a cancel changes nothing.
        if (requestCode == REQUEST_EXERCISE_DIALOG) {
            if (resultCode == RESULT_OK) {
                viewModel.convert(data);
                mAdapter.notifyDataSetChanged();
                binding.saveButton.setVisibility(View.VISIBLE);

                binding.emptyView.setVisibility(View.GONE);
                binding.recyclerviewOwnPlans.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_own_plan);
        viewModel = ViewModelProviders.of(this).get(OwnPlanViewModel.class);
        setTitle(R.string.add_exercises);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The name dialog starts with the current level's name, or empty text when no level is
        // loaded.
        binding.saveButton.setOnClickListener(view -> new LovelyTextInputDialog(OwnPlanActivity.this)
                .setTopColorRes(R.color.colorPrimary)
                .setConfirmButtonColor(R.color.colorPrimary)
                .setTitle(R.string.name_of_training)
                .setInitialInput(viewModel.level == null ? "" : viewModel.level.getName())
                .setTopTitleColor(R.color.colorLightGray)
                .setIcon(R.drawable.ic_save_white_36dp)
                .setInputFilter(R.string.enter_correct_name, text ->
                        text.matches("[\\p{L}0-9 ]{1,20}"))
                .setConfirmButton(android.R.string.ok, text -> {
                    // The loaded level is captured before createLevel so that it can be archived
                    // afterwards; PlanActivity is then given the id that viewModel.level holds
                    // after createLevel.
                    Level level = viewModel.level;
                    viewModel.createLevel(text);
                    // A plan with no loaded level only closes this screen; an edited one archives
                    // the old level and returns to PlanActivity with CLEAR_TOP, which closes the
                    // screens above an existing PlanActivity.
                    if (level != null) {
                        viewModel.archiveCustomLevel(level);
                        Intent intent = PlanActivity.getIntent(getBaseContext(), viewModel.level.getId(), 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    finish();
                })
                .show());
        // A missing intent or extra gives level id 0, which init receives as it is.
        int levelId = getIntent() != null ? getIntent().getIntExtra(LEVEL_ID, 0) : 0;
        viewModel.init(levelId);
        mAdapter = new OwnPlanAdapter(this, this);
        // A grid with one span behaves as a single-column list; spanCount below has to match it so
        // that the decoration spaces items as one column.
        binding.recyclerviewOwnPlans.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
        binding.recyclerviewOwnPlans.setAdapter(mAdapter);
        int spanCount = 1;
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        binding.recyclerviewOwnPlans.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        mAdapter.setData(viewModel.plans);
        // Initially the list shows when the view model already has plans, and the empty view shows
        // otherwise.
        binding.recyclerviewOwnPlans.setVisibility(viewModel.plans.size() > 0 ? View.VISIBLE : View.GONE);
        binding.emptyView.setVisibility(viewModel.plans.size() > 0 ? View.GONE : View.VISIBLE);

        mAdapter.setListener(new CustomItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Editing an entry passes its exercise id, its time when that is positive or else
                // its repeat count, and its position; for example, time 30 passes 30, while time 0
                // with 12 repeats passes 12.
                Plan plan = viewModel.plans.get(position);
                startActivityForResult(AddExerciseActivity.getIntent(getBaseContext(), viewModel.plans.get(position).getExercise().getId(),
                        plan.getTime() > 0 ? plan.getTime() : plan.getRepeats(),
                        position), REQUEST_EXERCISE_DIALOG);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // Watches adapter changes: a move shows the save button, and a removal either shows it or,
        // when the last item goes, hides the list and the save button and shows the empty view.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                binding.saveButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                if (mAdapter.getItemCount() == 0) {
                    binding.saveButton.setVisibility(View.GONE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.recyclerviewOwnPlans.setVisibility(View.GONE);
                } else {
                    binding.saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // The callback gets the adapter so that touch gestures on the list act on it; attaching
        // ties the helper to this RecyclerView.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(binding.recyclerviewOwnPlans);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a new exercise uses the same request code as editing one, so its result
                // is applied by the same branch of onActivityResult.
                Intent intent = new Intent(getBaseContext(), ChooseExerciseActivity.class);
                startActivityForResult(intent, REQUEST_EXERCISE_DIALOG);
            }
        });
    }

    /**
     * Starts a manual drag of the given row through the helper attached in onCreate, so it can
     * only be called after onCreate has run.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }
}
