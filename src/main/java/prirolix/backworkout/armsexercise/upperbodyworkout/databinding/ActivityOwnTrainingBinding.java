/*
 * Stores the five views passed to its protected constructor in public final fields, which are set
 * once and read directly by callers. The root view, binding component and local field count go up
 * to NoVariablesBinding.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of layout activity_own_training that OwnTrainingActivity reads, found by their ids.
 */
public abstract class ActivityOwnTrainingBinding extends NoVariablesBinding {
    @NonNull
    public final TextView emptyView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final RecyclerView recyclerviewOwnLevels;

    @NonNull
    public final Toolbar toolbar;

    protected ActivityOwnTrainingBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            TextView emptyView,
            FloatingActionButton fab,
            ProgressBar loading,
            RecyclerView recyclerviewOwnLevels,
            Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.emptyView = emptyView;
        this.fab = fab;
        this.loading = loading;
        this.recyclerviewOwnLevels = recyclerviewOwnLevels;
        this.toolbar = toolbar;
    }
}
