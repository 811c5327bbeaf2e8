package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * The last intro slide: the privacy notice (the description) under its title and picture; the
 * notice scrolls when it is longer than the slide.
 */
public class PrivacyIntroFragment extends CustomAppIntroFragment {

    public static PrivacyIntroFragment newInstance(String title, String description, @DrawableRes int drawable, @ColorInt int bgColor) {
        // Uses the parent's argument keys, so only the layout differs from a plain slide.
        return withArguments(new PrivacyIntroFragment(), title, description, drawable, bgColor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_privacy_intro;
    }
}
