/*
 * Runs the first-launch introduction using the AppIntro2 library: four information slides and a
 * final privacy slide, all with the same splash icon and primary colour. Finishing with the done
 * button records that the intro was shown and then opens MainActivity.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.CustomAppIntroFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment.PrivacyIntroFragment;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import com.github.paolorotolo.appintro.AppIntro2;

public class IntroActivity extends AppIntro2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addSlide(CustomAppIntroFragment.newInstance(getString(R.string.intro_app_header), getString(R.string.intro_app_short), R.drawable.ic_splash, ContextCompat.getColor(getBaseContext(), R.color.colorPrimary)));
        addSlide(CustomAppIntroFragment.newInstance(getString(R.string.intro_complexity_header), getString(R.string.intro_complexity_short), R.drawable.ic_splash, ContextCompat.getColor(getBaseContext(), R.color.colorPrimary)));
        addSlide(CustomAppIntroFragment.newInstance(getString(R.string.intro_training_header), getString(R.string.intro_training_short), R.drawable.ic_splash, ContextCompat.getColor(getBaseContext(), R.color.colorPrimary)));
        addSlide(CustomAppIntroFragment.newInstance(getString(R.string.intro_medical_header), getString(R.string.intro_medical_short), R.drawable.ic_splash, ContextCompat.getColor(getBaseContext(), R.color.colorPrimary)));
        addSlide(PrivacyIntroFragment.newInstance(getString(R.string.privacy_policy), getString(R.string.intro_privacy), R.drawable.ic_splash, ContextCompat.getColor(getBaseContext(), R.color.colorPrimary)));

        // The skip button is hidden, so the slides are meant to be left through the done button on
        // the last slide.
        showSkipButton(false);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        Utils.markIntroShown(this, true);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
