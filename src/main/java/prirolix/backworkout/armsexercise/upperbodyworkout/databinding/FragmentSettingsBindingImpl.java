/*
 * Looks up the twenty views by id under the given root and passes them to the parent constructor,
 * with no local observable fields.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout fragment_settings: finds its views by id.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {
    public FragmentSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The ids must stay in the same order as the parent's parameters. Each lookup's view type
        // is inferred from its parameter, so an id whose view is of another class throws
        // ClassCastException here. An id not in the layout puts null into a @NonNull field.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.container),
                root.findViewById(R.id.info_box),
                root.findViewById(R.id.language_box),
                root.findViewById(R.id.language_setting),
                root.findViewById(R.id.loading),
                root.findViewById(R.id.notification_setting_box),
                root.findViewById(R.id.notification_time_box),
                root.findViewById(R.id.notification_time_setting),
                root.findViewById(R.id.privacy_box),
                root.findViewById(R.id.remove_account_box),
                root.findViewById(R.id.remove_ad_box),
                root.findViewById(R.id.sign_out_box),
                root.findViewById(R.id.sound_setting_box),
                root.findViewById(R.id.switch_auto_start),
                root.findViewById(R.id.switch_laps),
                root.findViewById(R.id.switch_notification),
                root.findViewById(R.id.switch_push),
                root.findViewById(R.id.switch_sound),
                root.findViewById(R.id.timeout_setting),
                root.findViewById(R.id.timeout_setting_box));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
