/*
 * Hosts the exercise list for picking an exercise to add. A pick opens AddExerciseActivity with
 * its forwarding flag and then finishes this screen. As a result, the add screen's result reaches
 * this screen's caller, and back navigation skips the list.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.os.Bundle;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.ExercisesFragment;

public class ChooseExerciseActivity extends BaseActivity implements ExercisesFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_exercise);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_fragment, new ExercisesFragment())
                .commit();
    }
    @Override
    public void onFragmentInteraction(int exerciseId) {
        startActivity(AddExerciseActivity.getIntent(getBaseContext(), exerciseId));
        finish();
    }
}
