/*
 * Runs the countdown shown before each exercise of a workout: it shows the next exercise's
 * animated image and name, counts down the configured timeout in whole seconds, and then hands
 * over through the activity-scoped WorkoutViewModel. With sound on, the countdown starts only once
 * the tick sound reports it has loaded; each second then plays a tick and the final second plays a
 * whistle. When the countdown finishes it presses the next-exercise button itself if the
 * auto-start setting is 1 and no dialog is open, and onPause and onResume cancel and restart the
 * timer.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentPreparationBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.WorkoutViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.MyCountDownTimer;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.SoundPoolListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PreparationFragment extends Fragment {
    private MyCountDownTimer mTimer;
    private WorkoutViewModel viewModel;
    private SoundPoolListener mSpl;
    private SoundPoolListener mSplWhistle;

    FragmentPreparationBinding binding;

    private void startTimer() {
        // The timeout setting is in seconds and is multiplied by 1000 for the milliseconds passed
        // to the timer, with a one-second step.
        mTimer = new MyCountDownTimer(viewModel.settings.getTimeout() * 1000, 1000L) {
            public void onFinish() {
                // Clearing mTimer keeps onResume from restarting a countdown that has already run
                // out.
                mTimer = null;
                if (viewModel.settings.getStartTrainingAfterRest() == 1
                        && !viewModel.isDialogOpen) {
                    // callOnClick runs the button's own listener, so the automatic advance goes
                    // through the same goTraining call as a tap.
                    binding.nextExerciseButton.callOnClick();
                }
            }

            public void onTick(long millisUntilFinished) {
                // Rounding then subtracting one gives the number shown: 4980 ms left rounds to 5
                // and shows 4, while 980 ms rounds to 1, gives 0 and switches to the go text.
                int count = Math.round(millisUntilFinished / 1000.0f);
                int secondsLeft = count - 1;
                if (secondsLeft > 0) {
                    binding.textviewTimer.setText(String.valueOf(secondsLeft));
                    binding.progressbarTimer.setProgress(secondsLeft);
                    // mSpl and mSplWhistle stay null when the sound setting is off, so each play
                    // is guarded.
                    if (mSpl != null) {
                        mSpl.play();
                    }
                } else {
                    if (mSplWhistle != null) {
                        mSplWhistle.play();
                    }
                    binding.textviewTimer.setText(R.string.go);
                    // The bar's max and start value both equal the timeout, so it shrinks one step
                    // per second and is hidden instead of showing zero.
                    binding.progressbarTimer.setVisibility(View.INVISIBLE);
                }
            }
        };
        mTimer.start();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(getActivity()).get(WorkoutViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_preparation, container, false);

        Plan plan = viewModel.getPlan();
        // The image resource comes from the planned exercise, and auto-play makes an animated
        // image start as soon as it is shown.
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(plan.getExercise().getResourceId(getContext())).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(request.getSourceUri()).setAutoPlayAnimations(true).build();
        binding.gifPreparation.setController(controller);

        binding.nextExerciseTextview.setText(plan.getExercise().getName(getContext()));


        int timeout = viewModel.settings.getTimeout();

        binding.progressbarTimer.setMax(timeout);
        binding.progressbarTimer.setProgress(timeout);
        binding.textviewTimer.setText(String.valueOf(timeout));

        // An index of 0 means the first exercise, so it is titled preparation; later ones are
        // rest.
        String title = viewModel.index == 0 ? getString(R.string.preparation) : getString(R.string.rest);
        binding.textviewRest.setText(title);

        viewModel.getPlan().getExercise();
        // Converts 18 dp to pixels for the display density; at density 2.0 this is 36 px, and the
        // margin is a quarter of it, 9 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
        int margin = height / 4;
        layoutParams.setMargins(margin, 0, margin, 0);

        if (viewModel.settings.getSound() == 1) {
            // Here startTimer runs from the tick sound's load callback rather than directly; the
            // whistle's callback is empty, so the countdown never waits for the whistle.
            mSpl = new SoundPoolListener(getContext(), new SoundPoolListener.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete() {
                    startTimer();
                }
            }, R.raw.tick);

            mSplWhistle = new SoundPoolListener(getContext(), new SoundPoolListener.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete() {

                }
            }, R.raw.whistle);

            // Both sound objects are registered as observers of this fragment's lifecycle, so they
            // receive its lifecycle events.
            getLifecycle().addObserver(mSpl);
            getLifecycle().addObserver(mSplWhistle);
        } else {
            // With sound off there is nothing to load, so the countdown starts right away.
            startTimer();
        }

        binding.nextExerciseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both a tap and the automatic advance from onFinish end in this one goTraining
                // call.
                viewModel.goTraining();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A countdown stopped by onPause runs again from its start.
        if (mTimer != null) {
            mTimer.start();
        }
    }

    @Override
    public void onPause() {
        // Cancelling stops ticks and the auto-advance while the fragment is not visible.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onPause();
    }
}
