/*
 * Shows one exercise with its name, description and animated drawable, lets the user adjust a
 * repeat or seconds count with minus and plus buttons, and returns the chosen count as the
 * activity result. Callers build the launch intent with one of the two getIntent factories. The
 * add button reuses the second factory to build the result intent, so the result carries the same
 * EXERCISE_ID, REPEATS and POS extras that a caller reads back. A video button opens the
 * exercise's video link in any app that can view it.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityAddExerciseBinding;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.AddExerciseViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class AddExerciseActivity extends BaseActivity {

    /**
     * Extra keys shared by the launch intents and the result intent; a caller reading the result
     * must use the same keys.
     */
    public static final String EXERCISE_ID = "EXERCISE_ID";
    public static final String REPEATS = "REPEATS";
    public static final String POS = "POS";

    private ActivityAddExerciseBinding binding;

    /**
     * Builds the launch intent for adding a new exercise. FLAG_ACTIVITY_FORWARD_RESULT hands the
     * launching activity's result target to this one, so when ChooseExerciseActivity starts this
     * screen and then finishes, the result set here goes to whoever started ChooseExerciseActivity
     * for a result.
     */
    public static Intent getIntent(Context context, int exerciseId) {
        Intent intent = new Intent(context , AddExerciseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra(EXERCISE_ID, exerciseId);
        return intent;
    }
    /**
     * Builds an intent carrying an exercise id, its count and its position; it is used both to
     * open the screen for an existing entry and as the result intent.
     */
    public static Intent getIntent(Context context, int exerciseId, int repeats, int pos) {
        Intent intent = new Intent(context , AddExerciseActivity.class);
        intent.putExtra(EXERCISE_ID, exerciseId);
        intent.putExtra(REPEATS, repeats);
        intent.putExtra(POS, pos);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_exercise);
        final AddExerciseViewModel viewModel = ViewModelProviders.of(this).get(AddExerciseViewModel.class);

        setSupportActionBar(binding.tb);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Missing extras fall back to id 0, a count of 10 and position -1; the position is passed
        // back unchanged in the result.
        final int exerciseId = getIntent().getIntExtra(EXERCISE_ID, 0);
        int repeats = getIntent().getIntExtra(REPEATS, 10);
        final int pos = getIntent().getIntExtra(POS, -1);

        final Exercise exercise = viewModel.getExercise(exerciseId);
        // The toolbar title is blanked because the exercise name is shown in its own text view.
        setTitle("");
        binding.exerciseTextview.setText(exercise.getName(getBaseContext()));
        binding.descriptionTextview.setText(exercise.getDesc(getBaseContext()));

        // The drawable is looked up by name, built from the prefix exercize_ plus the exercise's
        // file name; Android's getIdentifier returns 0 when no drawable has that name.
        int resourceId = getResources().getIdentifier("exercize_" + exercise.getFilename(), "drawable", getPackageName());
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(resourceId).build();

        // Fresco loads the resource through the request's source URI, and auto-play starts the
        // animation as soon as it has loaded.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageRequest.getSourceUri())
                .setAutoPlayAnimations(true)
                .build();

        binding.animExercise.setController(controller);

        // Timed exercises (type 1) change in steps of 5 seconds, others by single repeats
        final int diff = exercise.getType() == 1 ? 5 : 1;
        // The unit label uses the same type check as the step size.
        binding.countText.setText(exercise.getType() == 1 ? R.string.seconds_count : R.string.times_count);
        binding.textviewCount.setText(String.valueOf(repeats));

        binding.buttonAddPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed back from the text view, which holds the only copy of the
                // current value; this class writes that text only from an int.
                setResult(RESULT_OK,
                        AddExerciseActivity.getIntent(getBaseContext(),
                                exerciseId,
                                Integer.valueOf(binding.textviewCount.getText().toString()),
                                pos));
                finish();
            }
        });

        binding.minusCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.valueOf(binding.textviewCount.getText().toString());
                // Decrements only while the count is above the step, so the count stays positive.
                // With a step of 1 the count goes 3, 2, 1 and then stays at 1; with a step of 5,
                // 10 becomes 5 and 5 stays 5.
                if (count > diff) {
                    binding.textviewCount.setText(String.valueOf(count - diff));
                }
            }
        });

        binding.plusCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int count = Integer.valueOf(binding.textviewCount.getText().toString());
                // No upper limit is applied to the count.
                count += diff;
                binding.textviewCount.setText(String.valueOf(count));
            }
        });

        binding.videoButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v)  {
                // ActivityNotFoundException is thrown when no installed app can handle the view
                // intent; in that case a message is shown instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(exercise.getVideo()));
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Utils.showMessage(getBaseContext(), getString(R.string.no_video_app));
                }
            }
        });

    }
}
