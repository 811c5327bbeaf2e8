/*
 * Reads every non-custom training through the view model's Realm and lists them as vertically
 * stacked RandomAdapter rows. A tap hands the training's id to RandomTrainingViewModel, which
 * returns a new Level, and PlanActivity is then started with that level's id. The view model is
 * initialised before the trainings are read, and the same view model instance serves both the list
 * and the click handler.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityRandomBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.RandomAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.RandomTrainingViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.RealmUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Random challenge: one button per program training, whose id is the difficulty; a tap builds a
 * random level of that difficulty and opens its plan at day 1.
 */
public class RandomTrainingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRandomBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_random);
        // The view model is kept in a final local so the anonymous click listener below can reach
        // it.
        final RandomTrainingViewModel viewModel = ViewModelProviders.of(this).get(RandomTrainingViewModel.class);
        viewModel.init();
        setTitle(R.string.random_training);

        // The own and random types are not difficulties (and have no color for the icon).
        List<Training> trainings = new ArrayList<>();
        for (Training training : RealmUtils.trainingModel(viewModel.getRealm()).get()) {
            if (!training.isCustom()) {
                trainings.add(training);
            }
        }
        RandomAdapter adapter = new RandomAdapter(this, trainings);
        adapter.setListener(new RandomAdapter.OnItemClickListener() {
            @Override
            public void onTrainingClick(Training item) {
                // The level is built only when a button is tapped, and only its id travels to
                // PlanActivity, with 1 as the starting day.
                Level level = viewModel.createRandomLevel(item.getId());
                startActivity(PlanActivity.getIntent(getBaseContext(), level.getId(), 1));
            }
        });
        // The RecyclerView is found on the binding's root view by id, and a LinearLayoutManager
        // gives one training per row.
        RecyclerView recyclerView = binding.getRoot().findViewById(R.id.recyclerview_random);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
