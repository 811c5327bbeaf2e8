package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.content.Context;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

import com.yarolegovich.lovelydialog.LovelyStandardDialog;

/**
 * Dialog helpers. getInfoDialog returns the builder unshown, so a caller can still change any
 * setting before showing it.
 */
public class UiUtils {

    /**
     * A dialog in the app's usual look (primary colour, info icon); callers add the texts and
     * buttons and show it.
     */
    public static LovelyStandardDialog getInfoDialog(Context context) {
        return new LovelyStandardDialog(context)
                .setTopColorRes(R.color.colorPrimary)
                .setButtonsColorRes(R.color.colorPrimary)
                .setIcon(R.drawable.ic_info_outline_white_36dp);
    }
}
