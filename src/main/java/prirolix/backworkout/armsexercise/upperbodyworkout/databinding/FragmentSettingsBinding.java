/*
 * Holds twenty views, set once by the protected constructor and read directly by callers. They are
 * ten LinearLayouts, five Switches, three TextViews, the ScrollView container and a ProgressBar.
 * Each field is named after the id the subclass looks it up by, and the subclass must supply them
 * in parameter order.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Views of layout fragment_settings that SettingsFragment reads, found by their ids.
 */
public abstract class FragmentSettingsBinding extends NoVariablesBinding {
    /**
     * Typed ScrollView, not LinearLayout as the container in ActivityPlanBinding is, so
     * LinearLayout methods or casts do not apply to it.
     */
    @NonNull
    public final ScrollView container;

    @NonNull
    public final LinearLayout infoBox;

    @NonNull
    public final LinearLayout languageBox;

    /**
     * languageSetting, notificationTimeSetting and timeoutSetting are the three TextViews. Every
     * field whose name ends in Box is a LinearLayout.
     */
    @NonNull
    public final TextView languageSetting;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final LinearLayout notificationSettingBox;

    @NonNull
    public final LinearLayout notificationTimeBox;

    @NonNull
    public final TextView notificationTimeSetting;

    @NonNull
    public final LinearLayout privacyBox;

    @NonNull
    public final LinearLayout removeAccountBox;

    @NonNull
    public final LinearLayout removeAdBox;

    @NonNull
    public final LinearLayout signOutBox;

    @NonNull
    public final LinearLayout soundSettingBox;

    /**
     * The five Switch fields are android.widget.Switch, not AndroidX SwitchCompat, which does not
     * extend it. The view under each id must be a Switch or a subclass, or construction fails with
     * ClassCastException.
     */
    @NonNull
    public final Switch switchAutoStart;

    @NonNull
    public final Switch switchLaps;

    @NonNull
    public final Switch switchNotification;

    @NonNull
    public final Switch switchPush;

    @NonNull
    public final Switch switchSound;

    @NonNull
    public final TextView timeoutSetting;

    @NonNull
    public final LinearLayout timeoutSettingBox;

    /**
     * Ten LinearLayout and five Switch parameters sit side by side, so a swap within either group
     * in the subclass call compiles and wires a setting to the wrong view. Each argument is stored
     * as given, null included.
     */
    protected FragmentSettingsBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            ScrollView container,
            LinearLayout infoBox,
            LinearLayout languageBox,
            TextView languageSetting,
            ProgressBar loading,
            LinearLayout notificationSettingBox,
            LinearLayout notificationTimeBox,
            TextView notificationTimeSetting,
            LinearLayout privacyBox,
            LinearLayout removeAccountBox,
            LinearLayout removeAdBox,
            LinearLayout signOutBox,
            LinearLayout soundSettingBox,
            Switch switchAutoStart,
            Switch switchLaps,
            Switch switchNotification,
            Switch switchPush,
            Switch switchSound,
            TextView timeoutSetting,
            LinearLayout timeoutSettingBox) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.infoBox = infoBox;
        this.languageBox = languageBox;
        this.languageSetting = languageSetting;
        this.loading = loading;
        this.notificationSettingBox = notificationSettingBox;
        this.notificationTimeBox = notificationTimeBox;
        this.notificationTimeSetting = notificationTimeSetting;
        this.privacyBox = privacyBox;
        this.removeAccountBox = removeAccountBox;
        this.removeAdBox = removeAdBox;
        this.signOutBox = signOutBox;
        this.soundSettingBox = soundSettingBox;
        this.switchAutoStart = switchAutoStart;
        this.switchLaps = switchLaps;
        this.switchNotification = switchNotification;
        this.switchPush = switchPush;
        this.switchSound = switchSound;
        this.timeoutSetting = timeoutSetting;
        this.timeoutSettingBox = timeoutSettingBox;
    }
}
