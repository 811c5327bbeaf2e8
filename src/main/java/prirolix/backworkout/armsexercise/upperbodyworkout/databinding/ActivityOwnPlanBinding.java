/*
 * Stores the four views passed to its protected constructor in public final fields, which are set
 * once and read directly by callers. The root view, binding component and local field count go up
 * to NoVariablesBinding.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout activity_own_plan that OwnPlanActivity reads, found by their ids.
 */
public abstract class ActivityOwnPlanBinding extends NoVariablesBinding {
    @NonNull
    public final TextView emptyView;

    @NonNull
    public final RecyclerView recyclerviewOwnPlans;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The annotations on the fields add no runtime check, so whatever the subclass passes is
     * stored as is, including null from a failed lookup.
     */
    protected ActivityOwnPlanBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            TextView emptyView,
            RecyclerView recyclerviewOwnPlans,
            Button saveButton,
            Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.emptyView = emptyView;
        this.recyclerviewOwnPlans = recyclerviewOwnPlans;
        this.saveButton = saveButton;
        this.toolbar = toolbar;
    }
}
