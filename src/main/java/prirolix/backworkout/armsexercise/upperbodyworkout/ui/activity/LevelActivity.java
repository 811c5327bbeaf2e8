/*
 * Shows the levels of one training as a list and handles the two kinds of item click.
 * LevelViewModel supplies the levels for the training id taken from the intent. It also supplies
 * an observable user stat, which is pushed into LevelAdapter on each change. A click on a locked
 * level opens a dialog that either offers to unlock it, when the balance covers the price, or
 * reports how many points are missing. A click on an open level starts ProgressActivity for it,
 * and native ad content is refreshed unless ads were removed.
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
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityLevelsBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.LevelAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.LevelViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UiUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import com.yarolegovich.lovelydialog.LovelyStandardDialog;

/**
 * Simple activity to show levels.
 *
 * @see AdManager
 * @see LevelViewModel
 * @see LevelAdapter
 */

public class LevelActivity extends BaseActivity {
    /**
     * Intent extra key that holds the int id of the training whose levels are listed.
     */
    public static final String TRAINING_ID = "TRAINING_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLevelsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_levels);
        setTitle(R.string.programs);

        // When the extra is missing, training id 0 is used.
        int trainingId = getIntent().getIntExtra(TRAINING_ID, 0);
        final LevelViewModel viewModel = ViewModelProviders.of(this).get(LevelViewModel.class);
        LevelAdapter adapter = new LevelAdapter(getBaseContext(), viewModel.getLevels(trainingId));
        adapter.setListener(new LevelAdapter.OnItemClickListener() {
            @Override
            public void onLockedClick(final Level level) {
                String message;
                // Computed once so that the message text and the set of buttons below always agree
                // with each other.
                boolean hasEnoughMoney = viewModel.enoughMoney(level);
                if (hasEnoughMoney) {
                    message = String.format(Utils.getCurrentLocale(getBaseContext()), getString(R.string.confirm_level_buying), level.getPrice());
                } else {
                    // Example: for a price of 50 and a balance of 30, the message is the
                    // needed-points text filled with 50, then ". ", the balance label, ": " and
                    // the points text filled with 30.
                    message = String.format(Utils.getCurrentLocale(getBaseContext()), getString(R.string.you_need_i_points_for_level), level.getPrice()) + ". "
                            + getString(R.string.your_balance) + ": " + String.format(Utils.getCurrentLocale(getBaseContext()), getString(R.string.i_points), viewModel.getBalance());
                }
                LovelyStandardDialog dialog = UiUtils.getInfoDialog(LevelActivity.this)
                        .setTitle(level.getName(getBaseContext()))
                        .setMessage(message);
                // Only an affordable level gets an OK button that unlocks it, plus a Later button;
                // otherwise OK just closes the dialog.
                if (hasEnoughMoney) {
                    dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewModel.unlockLevel(level);
                        }
                    })
                            .setNegativeButton(R.string.later, null);
                } else {
                    dialog.setPositiveButton(android.R.string.ok, null);
                }
                dialog.show();
            }

            @Override
            public void onOpenClick(Level level) {
                Intent intent = new Intent(LevelActivity.this, ProgressActivity.class);
                // ProgressActivity reads the level id from this literal key.
                intent.putExtra("LEVEL_ID", level.getId());
                startActivity(intent);
            }
        });
        binding.levelContainer.setAdapter(adapter);
        binding.levelContainer.setLayoutManager(new LinearLayoutManager((getBaseContext())));

        // Observing with the activity as lifecycle owner ties updates to its lifecycle; each new
        // UserStat is handed straight to the adapter.
        viewModel.getUserStatObservable().observe(this, new Observer<UserStat>() {
            @Override
            public void onChanged(UserStat userStat) {
                adapter.setUserStat(userStat);
            }
        });
        // Native ad content for the level list is refreshed only while ads have not been removed.
        if (!Utils.isAdRemoved(this)) {
            AdManager.getInstance(getBaseContext());
            AdManager.getInstance(getBaseContext()).updateNativeAd(R.string.native_advanced_level);
        }
    }
}
