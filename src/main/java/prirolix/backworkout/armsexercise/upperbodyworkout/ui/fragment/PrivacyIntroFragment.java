package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.github.paolorotolo.appintro.AppIntroBaseFragment;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * The last intro slide: the privacy notice (the description) under its title and picture; the
 * notice scrolls when it is longer than the slide.
 */
public class PrivacyIntroFragment extends AppIntroBaseFragment {

    public static PrivacyIntroFragment newInstance(String title, String description, @DrawableRes int drawable, @ColorInt int bgColor) {
        PrivacyIntroFragment slide = new PrivacyIntroFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESC, description);
        args.putInt(ARG_DRAWABLE, drawable);
        args.putInt(ARG_BG_COLOR, bgColor);
        slide.setArguments(args);
        return slide;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_privacy_intro;
    }
}
