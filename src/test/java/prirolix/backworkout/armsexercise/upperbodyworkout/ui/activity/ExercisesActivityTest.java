/*
 * Walks from the exercise library to one exercise's screen and on to its video. The list size is
 * checked against Realm, the fourth row is clicked, and each started intent is replayed by hand
 * through OwnTrainingActivityTest.start, because under Robolectric a started activity is only
 * recorded, not launched.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExercisesActivityTest {

    @Test
    public void libraryListsEveryExerciseAndOpensOneWithItsVideo() {
        Realm realm = Realm.getDefaultInstance();
        ExercisesActivity library = OwnTrainingActivityTest.start(ExercisesActivity.class, null);
        RecyclerView grid = library.findViewById(R.id.recyclerview_exercises);
        // Every exercise but the rest entry.
        assertEquals(realm.where(Exercise.class).notEqualTo("id", 33).count(), grid.getAdapter().getItemCount());

        // Position 3 must be a row the grid has already laid out, or
        // findViewHolderForAdapterPosition gives null; its name is read before the click so the
        // detail screen can be compared with it.
        View row = grid.findViewHolderForAdapterPosition(3).itemView;
        String name = ((TextView) row.findViewById(R.id.textview_exercise_name)).getText().toString();
        row.performClick();
        Intent open = shadowOf(library).getNextStartedActivity();
        // The exercise is found by the id the click put in the intent (0 if the extra is missing),
        // so the video URL is checked against the stored record.
        Exercise exercise = realm.where(Exercise.class)
                .equalTo("id", open.getIntExtra(ExerciseActivity.EXERCISE_ID, 0)).findFirst();

        ExerciseActivity detail = OwnTrainingActivityTest.start(ExerciseActivity.class, open);
        assertEquals(name, ((TextView) detail.findViewById(R.id.exercise_textview)).getText().toString());
        detail.findViewById(R.id.video_button).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(exercise.getVideo(), video.getDataString());
        realm.close();
    }
}
