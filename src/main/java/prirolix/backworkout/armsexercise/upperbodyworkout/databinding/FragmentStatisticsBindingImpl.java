/*
 * Builds the binding for the fragment_statistics layout. It looks up fourteen views under the
 * inflated root by id and passes them to FragmentStatisticsBinding, whose constructor stores them
 * as fields for the statistics screen.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout fragment_statistics: finds its views by id.
 */
public class FragmentStatisticsBindingImpl extends FragmentStatisticsBinding {
    /**
     * root must be the inflated fragment_statistics view; an id missing from it leaves that field
     * null, because findViewById returns null when nothing matches.
     */
    public FragmentStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The views are positional, so they must follow the parent constructor's parameter order;
        // swapping two views of the same type would still compile but bind the wrong view. 0 is
        // the local field count: no observable fields are watched.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.back),
                root.findViewById(R.id.calendar),
                root.findViewById(R.id.forward),
                root.findViewById(R.id.history_container),
                root.findViewById(R.id.linearlayout_days),
                root.findViewById(R.id.linearlayout_exercises),
                root.findViewById(R.id.linearlayout_minutes),
                root.findViewById(R.id.textview_month),
                root.findViewById(R.id.textview_total_days),
                root.findViewById(R.id.textview_total_days_text),
                root.findViewById(R.id.textview_total_exercises),
                root.findViewById(R.id.textview_total_exercises_text),
                root.findViewById(R.id.textview_total_minutes),
                root.findViewById(R.id.textview_total_minutes_text));
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
    }
}
