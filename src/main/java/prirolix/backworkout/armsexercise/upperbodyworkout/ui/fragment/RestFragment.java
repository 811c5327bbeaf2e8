/*
 * Shows a rest image and a single button; pressing the button calls finishTraining on the
 * WorkoutViewModel it shares with the activity.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.RestFragmentBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.WorkoutViewModel;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class RestFragment extends Fragment {
    private WorkoutViewModel viewModel;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RestFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.rest_fragment, container, false);
        viewModel = ViewModelProviders.of(getActivity()).get(WorkoutViewModel.class);
        // The drawable is found by name at run time, and getIdentifier returns 0 when no resource
        // has that name, so renaming the drawable breaks this lookup without any compile error.
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(getResources().getIdentifier("exercize_rest"
                , "drawable", getActivity().getPackageName())).build();

        // Unlike the preparation screen, no auto-play is set on this controller.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(request.getSourceUri()).build();
        binding.gifTraining.setController(controller);
        binding.buttonRest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reached only from the button, so the training ends only when the user taps it.
                viewModel.finishTraining();
            }
        });
        return binding.getRoot();
    }
}
