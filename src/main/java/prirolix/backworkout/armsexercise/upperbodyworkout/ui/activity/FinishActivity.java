/*
 * Shows the end-of-training summary for one history record: training minutes, today's points and a
 * three-column grid of achievement transactions. The grid fills in when the view model's
 * transactions LiveData emits. The history id arrives as an extra and is handed to the view model
 * before any of its data is read. A share button sends a text summary through the system chooser,
 * and both the finish button and back return to MainActivity and close this screen. When the sound
 * setting is 1, a raw sound resource plays on resume.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityFinishBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.TransactionAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.FinishViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.SoundPoolListener;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;
import prirolix.backworkout.armsexercise.upperbodyworkout.view.NonScrollableGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class FinishActivity extends BaseActivity {

    public static final String HISTORY_ID = "HISTORY_ID";

    private TransactionAdapter achievementsAdapter;
    private SoundPoolListener mSpl;
    private FinishViewModel viewModel;
    private ActivityFinishBinding binding;

    /**
     * Builds the launch intent; the history id is the only extra this screen reads.
     */
    public static Intent getIntent(Context context, int historyId) {
        Intent intent = new Intent(context , FinishActivity.class);
        intent.putExtra(HISTORY_ID, historyId);
        return intent;
    }

    /**
     * Back starts MainActivity and finishes this screen instead of popping the stack, the same as
     * the finish button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = MainActivity.getIntent(FinishActivity.this);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_finish);

        setTitle(R.string.end_of_training);

        // A missing extra gives id 0, which is passed to init as is.
        int historyId = getIntent().getIntExtra(HISTORY_ID, 0);

        viewModel = ViewModelProviders.of(this).get(FinishViewModel.class);
        // init must come before the reads below, because history, transactions and the achievement
        // lists are all taken from the view model after it.
        viewModel.init(historyId);
        // Runs on each onCreate, including a recreation after a configuration change, even though
        // the view model itself is kept across it.
        viewModel.incRatingAttempts();
        if (!Utils.isAdRemoved(this)) {
            AdManager.getInstance(getBaseContext());
        }

        // The observer is registered before the adapter is created. This works because LiveData
        // delivers values only once the activity is started, which happens after onCreate has
        // assigned achievementsAdapter.
        viewModel.transactions.observe(this, new Observer<List<Transaction>>() {
            @Override
            public void onChanged(List<Transaction> transactions) {
                // The points text is recomputed on each emission, so it tracks the same updates as
                // the grid.
                binding.textviewTrainingPoints.setText(String.format(Utils.getCurrentLocale(getBaseContext()), getString(R.string.i_points), viewModel.getTodayPoints()));
                achievementsAdapter.setData(transactions);
                achievementsAdapter.notifyDataSetChanged();
            }
        });

        binding.textviewTrainingMinutes.setText(String.format(Utils.getCurrentLocale(getBaseContext()), getString(R.string.i_minutes), viewModel.history.getMinutes()));
        // The adapter starts with an empty list so the grid has data to show before the first
        // emission.
        achievementsAdapter = new TransactionAdapter(getBaseContext(), viewModel.getAchievements());
        achievementsAdapter.setData(new ArrayList<Transaction>());

        binding.recyclerviewFinal.setLayoutManager(new NonScrollableGridLayoutManager(getApplicationContext(), 3));
        binding.recyclerviewFinal.setAdapter(achievementsAdapter);
        binding.recyclerviewFinal.setHasFixedSize(true);

        binding.shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Fills the sharing template with the day, the level name, the app name and a
                // store link. The link is the store prefix string followed directly by the package
                // name.
                String text = String.format(
                        Utils.getCurrentLocale(getBaseContext()),
                        getString(R.string.app_sharing_text),
                        viewModel.history.getDay(),
                        viewModel.history.getLevel().getName(getBaseContext()),
                        getString(R.string.app_name),
                        String.format("%1s%2s", getString(R.string.playstore), getPackageName()));
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The subject and text go into the standard EXTRA_SUBJECT and EXTRA_TEXT fields as
                // plain text, and createChooser lets the user pick the target app each time.
                share.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.checkout_this_app), getString(R.string.app_name)));
                share.putExtra(Intent.EXTRA_TEXT, text);
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, getString(R.string.share_via)));
            }
        });

        final Button button = findViewById(R.id.finish_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(MainActivity.getIntent(FinishActivity.this));
                finish();
            }

        });

        // Shows the points awarded for the video achievement.
        binding.textviewAdPoints.setText(String.format(Utils.getCurrentLocale(getBaseContext()), getString(R.string.i_points), viewModel.getVideoAchievement().getPoints()));
        binding.rewardButton.setVisibility(View.GONE);
        binding.rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewModel.increaseSignInAttempt();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: when the sound setting is 1, a new listener loads the raw sound
        // and plays it once loading completes, so each return to the screen plays the sound again.
        if (viewModel.settings.getSound() == 1) {
            mSpl = new SoundPoolListener(getBaseContext(), new SoundPoolListener.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete() {
                    mSpl.play();
                }
            }, R.raw.aplodismenty);
            // Registering the listener with the lifecycle lets it receive this activity's
            // lifecycle events.
            getLifecycle().addObserver(mSpl);
        }
    }


}
