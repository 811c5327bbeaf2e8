/*
 * Builds intro slides that AppIntroBaseFragment renders from a custom layout. The factory packs
 * the title, description, image resource and background colour into the arguments under the base
 * class's keys. getLayoutId then tells the base class which layout to inflate. Subclasses reuse
 * withArguments and override getLayoutId.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.fragment;

import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.github.paolorotolo.appintro.AppIntroBaseFragment;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * An intro slide: a title, a picture and a description on a coloured background.
 */
public class CustomAppIntroFragment extends AppIntroBaseFragment {

    public static CustomAppIntroFragment newInstance(String title, String description, @DrawableRes int drawable, @ColorInt int bgColor) {
        return withArguments(new CustomAppIntroFragment(), title, description, drawable, bgColor);
    }

    /**
     * Hands a slide the arguments AppIntroBaseFragment shows.
     */
    protected static <T extends CustomAppIntroFragment> T withArguments(T slide, String title, String description,
            @DrawableRes int drawable, @ColorInt int bgColor) {
        // Setting the data as fragment arguments keeps it across the framework re-creating the
        // slide. The generic return type hands a subclass factory its own type without a cast.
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
        return R.layout.fragment_custom_intro;
    }
}
