/*
 * Holds one RecyclerView, trainingsContainer, set once by the protected constructor and read
 * directly by callers. The root view, binding component and local field count go to
 * NoVariablesBinding.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout fragment_main that MainFragment reads, found by their ids.
 */
public abstract class FragmentMainBinding extends NoVariablesBinding {
    @NonNull
    public final RecyclerView trainingsContainer;

    /**
     * trainingsContainer is stored exactly as given, null included, since nothing here checks it.
     */
    protected FragmentMainBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            RecyclerView trainingsContainer) {
        super(bindingComponent, root, localFieldCount);
        this.trainingsContainer = trainingsContainer;
    }
}
