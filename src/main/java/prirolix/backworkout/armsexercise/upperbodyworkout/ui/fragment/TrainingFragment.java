/*
 * Runs one exercise of a workout: it shows the exercise's animation, name and repetition count.
 * For a timed plan it counts down once per state, with a four-second change-side gap between
 * states. The plan and the next steps come from the activity-scoped WorkoutViewModel. The next
 * button either moves on to preparation or, after the last exercise of the last round, offers one
 * more lap or finishes. The timer, the pending side-switch Runnable and its handler are shared by
 * the timer callbacks and by onPause and onResume, which cancel them and start them again. With
 * sound on, the timer waits until the tick sound has loaded.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentTrainingBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.WorkoutViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.MyCountDownTimer;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.SoundPoolListener;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.UiUtils;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

public class TrainingFragment extends Fragment {

    FragmentTrainingBinding binding;
    private Handler mMyHandler;
    private MyCountDownTimer mTimer;
    /**
     * Non-null only while waiting between two states. onResume uses it to choose between reposting
     * the gap and restarting the countdown.
     */
    private Runnable mNextSide;
    /**
     * Set in onPause. Because it is false on the first onResume, the initial start comes only from
     * onCreateView.
     */
    private boolean mPaused;
    private SoundPoolListener mSpl;
    private SoundPoolListener mSplWhistle;
    private int mCounter;
    /**
     * Kept so the lap offer is built at most once and can be dismissed in onDestroy.
     */
    private LovelyStandardDialog dialog;
    private WorkoutViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(getActivity()).get(WorkoutViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_training,
                container, false);

        Plan plan = viewModel.getPlan();
        // Fresco loads the exercise's resource by its URI and plays it automatically if it is
        // animated.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithResourceId(
                        plan.getExercise().getResourceId(getContext())).build();
        AbstractDraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(imageRequest.getSourceUri())
                        .setAutoPlayAnimations(true)
                        .build();
        binding.gifTraining.setController(controller);
        binding.currentExerciseTextview.setText(plan.getExercise().getName(getContext()));
        // A counted (type 0) exercise with states shows one line per side. It reads states 0 and
        // 1, so such a plan needs at least two states.
        if (plan.getExercise().getStates().size() > 0 && plan.getExercise().getType() == 0) {
            binding.countTextview.setVisibility(View.GONE);
            binding.countLeftTextview.setVisibility(View.VISIBLE);
            binding.countRightTextview.setVisibility(View.VISIBLE);
            String leftSideText = plan.getTimes(getContext()) + " - " + plan.getExercise().getStates().get(0).getName(getContext()).toLowerCase(Utils.getCurrentLocale(getContext()));
            String rightSideText = plan.getTimes(getContext()) + " - " + plan.getExercise().getStates().get(1).getName(getContext()).toLowerCase(Utils.getCurrentLocale(getContext()));
            binding.countLeftTextview.setText(leftSideText);
            binding.countRightTextview.setText(rightSideText);
        }
        binding.countTextview.setText(plan.getTimes(getContext()));
        binding.buttonNextTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the final exercise of the final round ends the workout; any other press
                // goes to preparation for what comes next.
                if (viewModel.isLastExercise() && viewModel.isLastRound()) {
                    binding.buttonNextTraining.setVisibility(View.GONE);
                    // The one-more-lap question appears only when the setting is 1; otherwise the
                    // training finishes straight away.
                    if (viewModel.settings.getMoreLapsSuggestion() == 1 && dialog == null) {
                        dialog = UiUtils.getInfoDialog(getActivity())
                                .setMessage(R.string.one_more_lap)
                                .setCancelable(false)
                                .setPositiveButton(R.string.yes, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The round count is raised before moving on, so
                                        // preparation sees the added lap.
                                        viewModel.incRounds();
                                        viewModel.goPreparation();
                                    }
                                })
                                .setNegativeButton(R.string.no, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        viewModel.finishTraining();
                                    }
                                });
                        dialog.show();
                    } else {
                        viewModel.finishTraining();
                    }
                } else {
                    viewModel.goPreparation();
                }
            }
        });

        // A positive time turns the plain count into a countdown with a progress ring.
        if (plan.getTime() > 0) {
            binding.countTextview.setVisibility(View.GONE);
            ((View) binding.progressbarTimer.getParent()).setVisibility(View.VISIBLE);
            if (plan.getExercise().getStates().size() > 0) {
                // mCounter starts at the first state and grows by one after each finished
                // countdown; the last countdown is reached when it equals the state count.
                mCounter = 1;
                binding.currentSideTextview.setVisibility(View.VISIBLE);
                binding.currentSideTextview.setText(plan.getExercise().getStates().get(mCounter - 1).getName(getContext()));
            }
            // Progress runs from originTime down to zero, so max and start are both the full
            // number of seconds.
            final int originTime = plan.getTime();
            binding.progressbarTimer.setMax(originTime);
            binding.progressbarTimer.setProgress(originTime);
            binding.textviewTimer.setText(String.valueOf(originTime));
            mTimer = new MyCountDownTimer(originTime * 1000, 1000) {

                @Override
                public void onFinish() {
                    // If more states remain, the next one starts after a four-second change-side
                    // pause.
                    if (plan.getExercise().getStates().size() > mCounter) {
                        mMyHandler = new Handler();
                        mNextSide = new Runnable() {
                            @Override
                            public void run() {
                                // Cleared first, so a later pause and resume restarts the
                                // countdown instead of reposting this gap.
                                mNextSide = null;
                                binding.progressbarTimer.setVisibility(View.VISIBLE);
                                binding.textviewTimer.setVisibility(View.VISIBLE);
                                mCounter++;
                                binding.currentSideTextview.setText(plan.getExercise().getStates().get(mCounter - 1).getName(getContext()));
                                mTimer.start();
                            }
                        };
                        mMyHandler.postDelayed(mNextSide, 4000);
                    } else {
                        // Cleared after the last state, so neither onResume nor the sound-load
                        // callback can start it again.
                        mTimer = null;
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining milliseconds are rounded and then reduced by one, e.g. 29 800
                    // ms rounds to 30 and shows 29. Zero or less ends the state's display.
                    int seconds = Math.round(millisUntilFinished / 1000.0f);
                    seconds--;
                    if (seconds > 0) {
                        binding.textviewTimer.setText(String.valueOf(seconds));
                        binding.progressbarTimer.setProgress(seconds);
                        if (mSpl != null) {
                            mSpl.play();
                        }
                    } else {
                        // A counter equal to the state count means the last state, so "finish"
                        // replaces the timer. Otherwise the ring and number hide and the
                        // change-side text shows.
                        if (plan.getExercise().getStates().size() == mCounter) {
                            if (mSplWhistle != null) {
                                mSplWhistle.play();
                            }
                            binding.textviewTimer.setVisibility(View.VISIBLE);
                            binding.textviewTimer.setText(R.string.finish);
                            binding.progressbarTimer.setVisibility(View.INVISIBLE);
                            binding.currentSideTextview.setVisibility(View.GONE);
                        } else {
                            if (mSplWhistle != null) {
                                mSplWhistle.play();
                            }
                            binding.progressbarTimer.setVisibility(View.INVISIBLE);
                            binding.textviewTimer.setVisibility(View.INVISIBLE);
                            binding.currentSideTextview.setText(getString(R.string.change_side));
                        }
                    }
                }
            };
            // Sound 1 defers the start to the tick sound's load callback.
            if (viewModel.settings.getSound() == 1) {
                mSpl = new SoundPoolListener(getContext(), new SoundPoolListener.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete() {
                        // Null when every state has already finished.
                        if (mTimer != null) {
                            mTimer.start();
                        }
                    }
                }, R.raw.tick);
                mSplWhistle = new SoundPoolListener(getContext(), new SoundPoolListener.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete() {
                        // The timer start waits only for the tick sound, not for the whistle
                    }
                }, R.raw.whistle);
                // Tying both players to the fragment lifecycle lets them follow its states.
                this.getLifecycle().addObserver(mSpl);
                this.getLifecycle().addObserver(mSplWhistle);
            } else {
                // Without sound, the countdown starts at once.
                mTimer.start();
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Closes a shown lap dialog together with the fragment.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown or side change that onPause stopped runs again from its start.
        if (mPaused && mTimer != null) {
            // A side-switch gap cut off by onPause waits the full four seconds again.
            if (mNextSide != null) {
                mMyHandler.postDelayed(mNextSide, 4000);
            } else {
                mTimer.start();
            }
        }
        mPaused = false;
    }

    @Override
    public void onPause() {
        // The pending side switch is removed from the handler but mNextSide is kept, so onResume
        // can post it again.
        mPaused = true;
        if (mMyHandler != null) {
            mMyHandler.removeCallbacksAndMessages(null);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onPause();
    }
}
