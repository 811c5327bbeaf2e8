/*
 * Shows the read-only details of one exercise: its name, description, an auto-playing animated
 * drawable and a button that opens its video link. The exercise id comes from the launch intent
 * and is kept in a field. That field is written into the saved instance state and read back on
 * restore. Unlike AddExerciseActivity, this screen has no count to edit and returns no result.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.viewmodel.ExerciseViewModel;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ExerciseActivity extends BaseActivity {

    public static final String EXERCISE_ID = "EXERCISE_ID";
    private static final String TAG = ExerciseActivity.class.getCanonicalName();

    /**
     * Builds the intent opened from the exercise list; the id is the only extra this screen reads.
     */
    public static Intent getIntent(Context context, int exerciseId) {
        Intent intent = new Intent(context , ExerciseActivity.class);
        intent.putExtra(EXERCISE_ID, exerciseId);
        return intent;
    }

    /**
     * Zero means no exercise has been chosen; onCreate takes the intent extra only while the field
     * is still zero.
     */
    int exerciseId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);

        final ExerciseViewModel viewModel = ViewModelProviders.of(this).get(ExerciseViewModel.class);

        Toolbar toolbar = findViewById(R.id.tb);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        final FrameLayout frameLayout = findViewById(R.id.ad_view_container);
        // The ad manager instance is requested only when ads have not been removed, and the
        // returned instance is not kept.
        if (!Utils.isAdRemoved(this)) {
            AdManager.getInstance(getBaseContext());
        }

        // For example, a launch with EXERCISE_ID 7 sets the field to 7, while a missing extra
        // leaves it at 0.
        this.exerciseId = this.exerciseId == 0 ? getIntent().getIntExtra(EXERCISE_ID, 0) : this.exerciseId;
        if (this.exerciseId == 0) {
            finish();
        }
        final Exercise exercise = viewModel.getExercise(this.exerciseId);

        TextView exerciseTextView = findViewById(R.id.exercise_textview);
        TextView descriptionTextView = findViewById(R.id.description_textview);
        SimpleDraweeView simpleDraweeView = findViewById(R.id.anim_exercise);

        exerciseTextView.setText(exercise.getName(getBaseContext()));
        descriptionTextView.setText(exercise.getDesc(getBaseContext()));

        // Uses the same naming rule as the add screen: the drawable named exercize_ plus the
        // exercise's file name. getIdentifier gives 0 when no drawable matches.
        int resourceId = getResources().getIdentifier("exercize_" + exercise.getFilename(), "drawable", getPackageName());
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(resourceId).build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageRequest.getSourceUri())
                .setAutoPlayAnimations(true)
                .build();

        simpleDraweeView.setController(controller);

        ImageButton videoButton = findViewById(R.id.video_button);

        videoButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v)  {
            // Opening the link needs an app that handles ACTION_VIEW for the link's URI; without
            // one, the exception is caught and a message is shown.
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

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the id back under the same key that onSaveInstanceState writes.
        this.exerciseId = savedInstanceState.getInt("exerciseId");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the current id under the key that onRestoreInstanceState reads.
        savedInstanceState.putInt("exerciseId", this.exerciseId);
        super.onSaveInstanceState(savedInstanceState);
    }
}
