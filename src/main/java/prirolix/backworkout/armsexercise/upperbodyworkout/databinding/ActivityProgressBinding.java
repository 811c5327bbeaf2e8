/*
 * Stores the six views passed to its protected constructor in public final fields read directly by
 * callers. tb holds the Toolbar and activityProgress a LinearLayout; two Buttons, a ProgressBar
 * and a TextView complete the set.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

/**
 * Views of layout activity_progress that ProgressActivity reads, found by their ids.
 */
public abstract class ActivityProgressBinding extends NoVariablesBinding {
    @NonNull
    public final LinearLayout activityProgress;

    @NonNull
    public final Button buttonGoPlan;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final Button restoreButton;

    @NonNull
    public final Toolbar tb;

    @NonNull
    public final TextView textviewYouFinishDate;

    /**
     * Each argument goes to the field of the same name with no null check. buttonGoPlan and
     * restoreButton share a type, so swapping them in the subclass call compiles but binds the
     * wrong button.
     */
    protected ActivityProgressBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            LinearLayout activityProgress,
            Button buttonGoPlan,
            ProgressBar loading,
            Button restoreButton,
            Toolbar tb,
            TextView textviewYouFinishDate) {
        super(bindingComponent, root, localFieldCount);
        this.activityProgress = activityProgress;
        this.buttonGoPlan = buttonGoPlan;
        this.loading = loading;
        this.restoreButton = restoreButton;
        this.tb = tb;
        this.textviewYouFinishDate = textviewYouFinishDate;
    }
}
