/*
 * Hosts the exercise list for browsing. When ads have not been removed, it asks the ad manager to
 * update a native ad using the exercise screen's ad unit string. Picking an exercise opens
 * ExerciseActivity without finishing this screen, so back returns to the list.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.os.Bundle;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.ad.AdManager;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.ExercisesFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

public class ExercisesActivity extends BaseActivity implements ExercisesFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises);

        if (!Utils.isAdRemoved(this)) {
            AdManager adManager = AdManager.getInstance(getBaseContext());
            adManager.updateNativeAd(R.string.native_advanced_exercise);
        }
        setTitle(R.string.exercises);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_fragment, new ExercisesFragment())
                .commit();
    }
    @Override
    public void onFragmentInteraction(int exerciseId) {
        // Opens ExerciseActivity, the read-only detail screen, rather than the add screen that
        // ChooseExerciseActivity opens.
        startActivity(ExerciseActivity.getIntent(getBaseContext(), exerciseId));
    }
}
