/*
 * Shows the exercises of one level's day, lets the user set the number of rounds, and starts the
 * workout. The level id and day arrive as intent extras built by getIntent. The view model loads
 * the plans for them, and a LiveData observer rebuilds one row per exercise, each row opening that
 * exercise's screen. The round count lives in the binding, starts from the saved setting, and is
 * written back only when training starts. Custom levels also get edit and delete buttons; delete
 * archives the level on the server when it has a server copy, then locally, and closes the screen.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.FitAppsService;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityPlanBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.PlanViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UiUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PlanActivity extends BaseActivity {

    /**
     * Extra keys shared by getIntent and onCreate; if the names differ, onCreate falls back to the
     * default of 1.
     */
    public static final String LEVEL_ID = "LEVEL_ID";
    public static final String DAY = "DAY";
    /**
     * Holds the rounds counter as a bound variable; the minus and plus buttons and startTraining
     * read and write it.
     */
    private ActivityPlanBinding binding;
    private PlanViewModel viewModel;
    /**
     * Read once from the intent and reused by the edit button and startTraining.
     */
    private int levelId;
    private int day;

    /**
     * OwnTrainingActivity passes day 1; ProgressActivity passes the tapped day or the next day.
     */
    public static Intent getIntent(Context starterActivity, int levelId, int day) {
        Intent intent = new Intent(starterActivity, PlanActivity.class);
        intent.putExtra(LEVEL_ID, levelId);
        intent.putExtra(DAY, day);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_plan);

        // The native ad is refreshed only for users who have not removed ads.
        if (!Utils.isAdRemoved(this)) {
            AdManager.getInstance(getBaseContext()).updateNativeAd(R.string.native_advanced_exercise);
        }

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // A missing extra falls back to level 1 and day 1.
        levelId = getIntent().getIntExtra(LEVEL_ID, 1);
        day = getIntent().getIntExtra(DAY, 1);

        viewModel = ViewModelProviders.of(this).get(PlanViewModel.class);
        // initPlans is called first because settings, isCustom, getLevel and plans are all used
        // right below.
        viewModel.initPlans(levelId, day);

        // The counter starts from the stored round count; startTraining later compares against the
        // same value to decide whether to save.
        binding.setRounds(viewModel.settings.getRounds());

        // Built-in levels get a localized "day n" title; for example, day 3 formats the day_n
        // string with 3. Custom levels show their own name instead.
        setTitle(!viewModel.isCustom() ? String.format(Utils.getCurrentLocale(getBaseContext()),
                getString(R.string.day_n), day) : viewModel.getLevel().getName());

        viewModel.plans.observe(this, new Observer<List<Plan>>() {
            @Override
            public void onChanged(List<Plan> plans) {
                // Each emission clears the container first, so a later update replaces the rows
                // instead of adding to them.
                binding.exersiceContainer.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(PlanActivity.this.getBaseContext());
                for (int i = 0; i < plans.size(); i++) {
                    // Inflated with the container as parent so it gets layout params, but not
                    // attached; addView below attaches it.
                    View view = inflater.inflate(R.layout.plan_exercise_item,
                            binding.exersiceContainer, false);
                    ((TextView) view.findViewById(R.id.exersice_name)).setText(
                            String.valueOf(plans.get(i).getExercise().getName(getBaseContext())));
                    ((TextView) view.findViewById(R.id.exersice_count)).setText(
                            plans.get(i).getCount(PlanActivity.this.getBaseContext()));
                    LinearLayout linearLayout =
                            view.findViewById(R.id.plan_exercises_layout);
                    // Copied into a final local for each row so every click listener opens its own
                    // exercise, not the last one of the loop.
                    final int exerciseId = plans.get(i).getExercise().getId();
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            startActivity(
                                    ExerciseActivity.getIntent(getBaseContext(), exerciseId));
                        }
                    });
                    binding.exersiceContainer.addView(view);
                }
            }
        });

        binding.buttonStartTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTraining();
            }
        });

        binding.minusCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The decrement stops at 1: from 2 it goes to 1, and at 1 nothing changes, so a
                // training keeps at least one round.
                int value = binding.getRounds();
                if (value > 1) {
                    binding.setRounds(value - 1);
                }
            }
        });

        binding.plusCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The increment has no upper bound.
                int value = binding.getRounds();
                binding.setRounds(value + 1);
            }
        });

        // Edit and delete are shown only for custom levels; otherwise the buttons keep the
        // visibility the layout declares.
        if (viewModel.isCustom()) {
            binding.removeButton.setVisibility(View.VISIBLE);
            binding.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiUtils.getInfoDialog(PlanActivity.this)
                            .setTitle(R.string.delete_training)
                            .setMessage(R.string.are_you_sure_you_want_to_delete)
                            .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!viewModel.isGuest() && viewModel.getLevel().getExternalId() != 0) {
                                        // Hides the whole content behind the loading view while
                                        // the server call runs.
                                        binding.loading.setVisibility(View.VISIBLE);
                                        binding.container.setVisibility(View.GONE);
                                        String token = viewModel.getCurrentUser().getToken();
                                        FitAppsService service = ServiceGenerator
                                                .createService(FitAppsService.class, token, UserUtils
                                                        .id(PlanActivity.this.getBaseContext()));
                                        // A level with a server copy is archived on the server first;
                                        // a guest's or an unsent one (external id 0) only locally.
                                        service.archiveCustomLevel(viewModel.getLevel().getExternalId())
                                                .enqueue(new Callback<Object>() {
                                                    @Override
                                                    public void onResponse(Call<Object> call,
                                                            Response<Object> response) {
                                                        // An error code means the server kept the level.
                                                        if (!response.isSuccessful()) {
                                                            onFailure(call, new HttpException(response));
                                                            return;
                                                        }
                                                        // Removes the level locally only after the server
                                                        // has accepted the request.
                                                        viewModel.archiveCustomLevel();
                                                        binding.loading.setVisibility(View.GONE);
                                                        binding.container.setVisibility(View.VISIBLE);
                                                        // The level no longer exists, so the screen closes.
                                                        finish();
                                                    }

                                                    @Override public void onFailure(Call<Object> call,
                                                            Throwable throwable) {
                                                        // On failure the screen stays open with the level
                                                        // intact and shows a removal error.
                                                        binding.loading.setVisibility(View.GONE);
                                                        binding.container.setVisibility(View.VISIBLE);
                                                        Utils.showMessage(getBaseContext(), getString(
                                                                R.string.problem_with_removal));
                                                    }
                                                });
                                    } else {
                                        // Guests and unsent levels skip the network and close the
                                        // screen right after the local removal.
                                        viewModel.archiveCustomLevel();
                                        finish();
                                    }
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();

                }
            });
            binding.editButton.setVisibility(View.VISIBLE);
            binding.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the editor for this level and closes this screen, so going back from
                    // the editor does not return to this plan as it was.
                    Intent intent = OwnPlanActivity.getIntent(getBaseContext(), levelId);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Saves a changed round count first, then starts the workout for the same level and day.
     */
    public void startTraining() {
        if (viewModel.isCustom()) {
            if (!Utils.isAdRemoved(getBaseContext())) {
                AdManager.getInstance(getBaseContext());
            }
        }

        // Writes the setting only when the counter differs; for example, saved 3 and counter 4
        // stores 4, while an unchanged 3 writes nothing.
        if (binding.getRounds() != viewModel.settings.getRounds()) {
            viewModel.setRounds(binding.getRounds());
        }
        startActivity(WorkoutActivity.getIntent(getBaseContext(), levelId, day));
    }

}
