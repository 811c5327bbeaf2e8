/*
 * Shows a level's day-by-day progress as a five-column grid and sends the user to the right day.
 * The level id arrives in an intent extra; the view model loads the level and exposes the user's
 * stats as LiveData. The stats observer fills the grid, the finish date and the reset button. Taps
 * on grid cells and on the main button go through launchActivity, with a confirmation dialog first
 * whenever needWarning is true. Resetting progress archives the history on the server for
 * non-guest users before clearing it locally.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.FitAppsService;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityProgressBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.ProgressAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.ProgressViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.DateUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UiUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;
import prirolix.backworkout.armsexercise.upperbodyworkout.view.NonScrollableGridLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProgressActivity extends BaseActivity {

    /**
     * Extra key written by getIntent and read in onCreate, where a missing value becomes 0.
     */
    public static final String LEVEL_ID = "LEVEL_ID";
    private ActivityProgressBinding binding;
    private ProgressAdapter mAdapter;
    private ProgressViewModel viewModel;

    public static Intent getIntent(Context starterActivity, int levelId) {
        Intent intent = new Intent(starterActivity, ProgressActivity.class);
        intent.putExtra(LEVEL_ID, levelId);
        return intent;
    }

    /**
     * Rest days skip the plan screen and go straight to the workout; other days open the plan with
     * the same level id and day. fromWarning is true only when called from sameDayDialog.
     */
    private void launchActivity(int day, boolean fromWarning) {
        Intent intent =
                viewModel.getLevel().isRestDay(day) ? WorkoutActivity.getIntent(getBaseContext(),
                        viewModel.getLevel().getId(), day)
                        : PlanActivity.getIntent(getBaseContext(), viewModel.getLevel().getId(),
                                day);
        if (fromWarning) {
            if (!Utils.isAdRemoved(getBaseContext())) {
                AdManager.getInstance(getBaseContext());
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_progress);

        AdManager.getInstance(this).updateVideoAd();

        if (!Utils.isAdRemoved(this)) {
        }

        setSupportActionBar(binding.tb);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        int levelId = getIntent().getIntExtra(LEVEL_ID, 0);

        viewModel = ViewModelProviders.of(this).get(ProgressViewModel.class);
        // initLevel is called first because getLevel is read right after, for the title and the
        // adapter.
        viewModel.initLevel(levelId);
        setTitle(viewModel.getLevel().getName(getBaseContext()));

        // The adapter gets the level once; the filled days arrive later from the stats observer.
        mAdapter = new ProgressAdapter(getBaseContext(), viewModel.getLevel());
        mAdapter.setListener(new ProgressAdapter.OnItemClickListener() {
            @Override
            public void onLockedClick(int pos) {
                if (viewModel.isNextDay(pos)) {
                    if (viewModel.needWarning()) {
                        sameDayDialog(pos);
                    } else {
                        launchActivity(pos, false);
                    }
                } else {
                    UiUtils.getInfoDialog(ProgressActivity.this)
                            .setMessage(getString(R.string.finish_previous_days))
                            .setPositiveButton(android.R.string.yes, null)
                            .show();
                }
            }

            @Override
            public void onOpenClick(int day) {
                if (viewModel.getLevel().isRestDay(day)) {
                    UiUtils.getInfoDialog(ProgressActivity.this)
                            .setMessage(getString(R.string.rest_day))
                            .setPositiveButton(android.R.string.yes, null)
                            .show();
                } else if (viewModel.needWarning()) {
                    sameDayDialog(day);
                } else {
                    launchActivity(day, false);
                }
            }
        });

        viewModel.getUserStatObservable().observe(this, new Observer<UserStat>() {
            @Override
            public void onChanged(UserStat userStat) {
                // Filled days come from the stats for this level; the notifyDataSetChanged at the
                // end then redraws every cell.
                mAdapter.setFilledDays(userStat.getDayByLevel(viewModel.getLevel()));
                // The reset button is hidden only when next day is 1 and no restart is pending; in
                // every other case it is shown.
                binding.restoreButton.setVisibility(
                        viewModel.getNextDay() == 1 && !viewModel.isRestart() ? View.GONE
                                : View.VISIBLE);

                // While a restart is pending, no finish date is set, so the text keeps its
                // previous value.
                if (!viewModel.isRestart()) {
                    // DateUtils.addDays gets 21 minus the next day; for example, next day 5 gives
                    // 16 days, and the result is formatted with finish_it_by.
                    int day = 21;
                    final String finishIn =
                            DateUtils.format(getBaseContext(), DateUtils.addDays(day -
                                            viewModel.getNextDay()),
                                    getString(R.string.finish_it_by));
                    binding.textviewYouFinishDate.setText(finishIn);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView progressRecyclerview = findViewById(R.id.progress_recyclerview);
        // Five cells per row.
        progressRecyclerview.setLayoutManager(
                new NonScrollableGridLayoutManager(getBaseContext(), 5));
        progressRecyclerview.setAdapter(mAdapter);
        progressRecyclerview.setHasFixedSize(true);

        binding.buttonGoPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // archiveLevel runs before getNextDay is read, so the day chosen below is the one
                // after archiving.
                if (viewModel.isRestart()) {
                    viewModel.archiveLevel();
                }
                if (viewModel.needWarning()) {
                    sameDayDialog(viewModel.getNextDay());
                } else {
                    launchActivity(viewModel.getNextDay(), false);
                }
            }
        });

        binding.restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UiUtils.getInfoDialog(ProgressActivity.this)
                        .setMessage(R.string.you_sure_reset_progress)
                        .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Non-guest users reset on the server first; guests only clear
                                // local progress.
                                if (!viewModel.isGuest()) {
                                    binding.loading.setVisibility(View.VISIBLE);
                                    binding.activityProgress.setVisibility(View.GONE);
                                    String token = viewModel.getCurrentUser().getToken();
                                    FitAppsService service = ServiceGenerator
                                            .createService(FitAppsService.class, token,
                                                    UserUtils.id(ProgressActivity.this.getBaseContext()));
                                    // The history is archived by the level's own id, not by an
                                    // external id as with custom levels.
                                    service.archiveHistory(viewModel.getLevel().getId())
                                            .enqueue(new Callback<Object>() {
                                                @Override
                                                public void onResponse(Call<Object> call,
                                                        Response<Object> response) {
                                                    // Local progress is cleared only after the server
                                                    // archived it; on an error code or failure it stays.
                                                    if (!response.isSuccessful()) {
                                                        onFailure(call, new HttpException(response));
                                                        return;
                                                    }
                                                    viewModel.archiveLevel();
                                                    binding.loading.setVisibility(View.GONE);
                                                    binding.activityProgress.setVisibility(View.VISIBLE);
                                                }

                                                @Override public void onFailure(Call<Object> call,
                                                        Throwable throwable) {
                                                    // Restores the content and reports the error; local
                                                    // progress is left untouched.
                                                    binding.loading.setVisibility(View.GONE);
                                                    binding.activityProgress.setVisibility(View.VISIBLE);
                                                    Utils.showMessage(getBaseContext(), getString(
                                                            R.string.problem_with_removal));
                                                }
                                            });
                                } else {
                                    viewModel.archiveLevel();
                                }
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        });
    }

    /**
     * Asks before starting another training. "Yes" launches the day with fromWarning set; "no"
     * only closes the dialog.
     */
    public void sameDayDialog(final int day) {
        UiUtils.getInfoDialog(this)
                .setMessage(R.string.more_1_training)
                .setPositiveButton(android.R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchActivity(day, true);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

}
