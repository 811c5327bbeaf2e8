/*
 * Lists the user's own training levels, observed from a view model, and lets the user open, add or
 * delete them. A tap opens the plan screen for that level, a long press asks for confirmation and
 * deletes it, and the floating button opens the plan editor for a new plan. Deleting a level that
 * has a server copy first makes a Retrofit call while a loading view covers the list. The local
 * list then changes through the view model, and the observer redraws either the list or the empty
 * view.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.FitAppsService;
import prirolix.backworkout.armsexercise.upperbodyworkout.api.ServiceGenerator;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityOwnTrainingBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.OwnTrainingAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.OwnTrainingViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomItemClickListener;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UserUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class OwnTrainingActivity extends BaseActivity {

    /**
     * Fed only from the levels observer; its row positions are the indexes the click handlers use
     * to look up levels in the view model's list.
     */
    private OwnTrainingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a local and captured by the listeners below, which toggle its loading view, list
        // and button.
        ActivityOwnTrainingBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_own_training);
        final OwnTrainingViewModel viewModel =
                ViewModelProviders.of(this).get(OwnTrainingViewModel.class);

        setTitle(R.string.own_training);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        binding.recyclerviewOwnLevels.setHasFixedSize(true);
        mAdapter = new OwnTrainingAdapter(this);
        // Positions index viewModel.levels directly, so the adapter's data must keep the same
        // order and length as that list. Rows only exist after the observer has received a value,
        // so getValue() already holds a list when a row is clicked.
        mAdapter.setListener(new CustomItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int levelId = viewModel.levels.getValue().get(position).getId();
                // Custom levels always open the plan screen at day 1.
                startActivity(PlanActivity.getIntent(getBaseContext(), levelId, 1));
            }

            @Override
            public void onItemLongClick(View view, final int pos) {
                final Level level = viewModel.levels.getValue().get(pos);
                // The negative button has no listener, so "no" only closes the dialog.
                LovelyStandardDialog dialog = new LovelyStandardDialog(OwnTrainingActivity.this)
                        .setTopColorRes(R.color.colorPrimary)
                        .setButtonsColorRes(R.color.colorPrimary)
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle(R.string.delete_training)
                        .setMessage(R.string.are_you_sure_you_want_to_delete);
                dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A level with a server copy is archived on the server first; only a
                        // successful call removes it locally. A guest's or an unsent one
                        // (external id 0) is removed locally at once.
                        if (!viewModel.isGuest() && level.getExternalId() != 0) {
                            // While the request runs, the list and add button are hidden behind
                            // the loading view; the user cannot act on the list until the response
                            // or the failure restores them.
                            binding.loading.setVisibility(View.VISIBLE);
                            binding.recyclerviewOwnLevels.setVisibility(View.GONE);
                            binding.fab.hide();
                            String token = viewModel.getCurrentUser().getToken();
                            // Each deletion builds its own service from the current user's token
                            // and the id from UserUtils.
                            FitAppsService service = ServiceGenerator
                                    .createService(FitAppsService.class, token, UserUtils
                                            .id(OwnTrainingActivity.this.getBaseContext()));
                            service.archiveCustomLevel(level.getExternalId())
                                    .enqueue(new Callback<Object>() {
                                        @Override
                                        public void onResponse(Call<Object> call,
                                                Response<Object> response) {
                                            // Retrofit calls onFailure only for transport or
                                            // conversion errors, so an error code is handed on to
                                            // it here: the server kept the level.
                                            if (!response.isSuccessful()) {
                                                onFailure(call, new HttpException(response));
                                                return;
                                            }
                                            // The local copy is archived only after the server has
                                            // confirmed; the views are restored after that.
                                            viewModel.archiveCustomLevel(level);
                                            binding.loading.setVisibility(View.GONE);
                                            binding.recyclerviewOwnLevels
                                                    .setVisibility(View.VISIBLE);
                                            binding.fab.show();
                                        }

                                        @Override public void onFailure(Call<Object> call,
                                                Throwable throwable) {
                                            // Restores the same three views as the success path,
                                            // but leaves the level in place and tells the user
                                            // that removal failed.
                                            binding.loading.setVisibility(View.GONE);
                                            binding.recyclerviewOwnLevels
                                                    .setVisibility(View.VISIBLE);
                                            binding.fab.show();
                                            Utils.showMessage(getBaseContext(), getString(
                                                    R.string.problem_with_removal));
                                        }
                                    });
                        } else {
                            viewModel.archiveCustomLevel(level);
                        }
                    }
                })
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        });
        binding.recyclerviewOwnLevels.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        binding.recyclerviewOwnLevels.setAdapter(mAdapter);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with no extras, unlike the edit path in PlanActivity, so the editor
                // opens for a new plan.
                Intent intent = new Intent(OwnTrainingActivity.this.getBaseContext(),
                        OwnPlanActivity.class);
                startActivity(intent);
            }
        });
        // init is called before the observer is attached. LiveData then delivers the current value
        // of levels once the activity is started, and again on each change.
        viewModel.init();
        viewModel.levels.observe(this, new Observer<List<Level>>() {
            @Override
            public void onChanged(List<Level> levels) {
                // An empty list hides the RecyclerView and shows the empty view instead; for
                // example, deleting the last level gives size 0 and swaps both views.
                binding.recyclerviewOwnLevels.setVisibility(levels.size() > 0 ? View.VISIBLE
                        : View.GONE);
                binding.emptyView.setVisibility(levels.size() > 0 ? View.GONE : View.VISIBLE);
                // The adapter gets converted items, but clicks still read the unconverted levels
                // list, so convert must keep each item at its position.
                mAdapter.setData(viewModel.convert(levels));
            }
        });
    }

}
