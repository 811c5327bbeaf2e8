/*
 * Takes a level id and a day from the intent and hands them once to WorkoutViewModel. After that
 * the activity only follows the view model's mode LiveData, putting a fresh fragment into the
 * container on each change. On MODE_FINISH it passes the finish screen's class name and the
 * history id to IntermediaryActivity and closes itself. The back key raises the view model's
 * isDialogOpen flag while a yes/no dialog is open; answering yes ends the activity without ever
 * reaching MODE_FINISH.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityWorkoutBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.PreparationFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.RestFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.TrainingFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.WorkoutViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UiUtils;

/**
 * Runs one day of a level: shows the preparation, training or rest screen that the view model's
 * mode names, and opens the finish screen for the saved history when the workout ends.
 */
public class WorkoutActivity extends BaseActivity {

    /**
     * The extra keys are private, so callers build the intent through getIntent.
     */
    private static final String LEVEL_ID = "LEVEL_ID";
    private static final String DAY = "DAY";

    private WorkoutViewModel viewModel;
    private ActivityWorkoutBinding binding;

    /**
     * When an extra is missing, onCreate falls back to level 0 and day 1.
     */
    public static Intent getIntent(Context context, int levelId, int day) {
        Intent intent = new Intent(context, WorkoutActivity.class);
        intent.putExtra(LEVEL_ID, levelId);
        intent.putExtra(DAY, day);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_workout);

        viewModel = ViewModelProviders.of(this).get(WorkoutViewModel.class);
        // The view model outlives a re-created activity, so the workout is set up only once.
        if (viewModel.mode.getValue() == null) {
            viewModel.init(getIntent().getIntExtra(LEVEL_ID, 0), getIntent().getIntExtra(DAY, 1));
        }

        // The observer is attached on every creation, so after a re-creation LiveData delivers the
        // current mode again and a new fragment for it replaces the old one.
        viewModel.mode.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer mode) {
                if (mode == WorkoutViewModel.MODE_FINISH) {
                    // The view model's history must be set by the time MODE_FINISH is posted,
                    // because its id is read here and passed to IntermediaryActivity.
                    startActivity(IntermediaryActivity.getIntent(WorkoutActivity.this,
                            FinishActivity.class.getName(), viewModel.history.getId()));
                    // The workout activity closes after starting the finish flow, so going back
                    // from there does not return to it.
                    finish();
                    return;
                }
                Fragment fragment;
                if (mode == WorkoutViewModel.MODE_TRAINING) {
                    fragment = new TrainingFragment();
                } else if (mode == WorkoutViewModel.MODE_REST) {
                    fragment = new RestFragment();
                } else {
                    // Any mode other than training or rest, including the preparation mode, shows
                    // PreparationFragment.
                    fragment = new PreparationFragment();
                }
                // replace removes whatever fragment the container held, so only one screen is
                // shown at a time.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container_fragment, fragment)
                        .commit();
            }
        });
    }

    /**
     * Leaving asks first; while the question is open the preparation does not move on by itself.
     */
    @Override
    public void onBackPressed() {
        viewModel.isDialogOpen = true;
        // The dialog cannot be cancelled, so one of the two buttons always closes it and the flag
        // is always cleared.
        UiUtils.getInfoDialog(this)
                .setMessage(R.string.are_you_sure_you_want_to_finish)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.isDialogOpen = false;
                        // Leaving here skips the finish screen entirely, and no history id is
                        // passed on.
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.isDialogOpen = false;
                    }
                })
                .show();
    }
}
