/*
 * Lists the trainings from a TrainingViewModel in a vertical list and routes each kind of tap to
 * its own activity: random training, own training, or the level screen for a chosen training. The
 * view model here is scoped to this fragment, not the activity. Its user statistics are observed
 * so the adapter is updated whenever they change, while the trainings list is read only once.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentMainBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Training;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.LevelActivity;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.OwnTrainingActivity;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.RandomTrainingActivity;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter.TrainingAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.TrainingViewModel;

import java.util.List;

public class MainFragment extends BaseFragment {

    private FragmentMainBinding binding;

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);

        // ViewModelProviders.of(this) ties the view model to this fragment, so it is not shared
        // with the activity the way the workout fragments share theirs.
        TrainingViewModel viewModel = ViewModelProviders.of(this).get(TrainingViewModel.class);
        List<Training> list = viewModel.getTrainings();
        TrainingAdapter trainingAdapter = new TrainingAdapter(getContext(), list);
        trainingAdapter.setListener(new TrainingAdapter.OnItemClickListener() {
            @Override
            public void onRandomClick() {
                Intent intent = new Intent(getContext(), RandomTrainingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onOwnClick() {
                Intent intent = new Intent(getContext(), OwnTrainingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onTrainingClick(Training training) {
                Intent levelIntent = new Intent(getContext(), LevelActivity.class);
                // The training id travels under the "TRAINING_ID" key; the receiving screen has to
                // read that same key to know which training was chosen.
                levelIntent.putExtra("TRAINING_ID", training.getId());
                startActivity(levelIntent);
            }
        });
        binding.trainingsContainer.setAdapter(trainingAdapter);
        binding.trainingsContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so recreating the view does not leave a second observer updating an old adapter.
        viewModel.getUserStatObservable().observe(getViewLifecycleOwner(), new Observer<UserStat>() {
            @Override
            public void onChanged(UserStat userStat) {
                // Each new UserStat is handed to the adapter, which is the only part of this
                // screen that reacts to it.
                trainingAdapter.setUserStat(userStat);
            }
        });
        return binding.getRoot();
    }

}
