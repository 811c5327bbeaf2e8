/*
 * Unlike the other bindings here, extends ViewDataBinding directly and adds one variable, rounds.
 * Callers set it through setRounds, the value is kept in mRounds, and a subclass turns it into
 * displayed text. The protected constructor takes nine views and holds them in public final fields
 * for direct use.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout activity_plan that PlanActivity reads, found by their ids.
 */
public abstract class ActivityPlanBinding extends ViewDataBinding {
    @NonNull
    public final Button buttonStartTraining;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final Button editButton;

    @NonNull
    public final LinearLayout exersiceContainer;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final Button minusCount;

    @NonNull
    public final Button plusCount;

    @NonNull
    public final Button removeButton;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Number of rounds the day's plan is run; shown next to the minus and plus buttons.
     */
    protected int mRounds;

    /**
     * Stores each view as passed, null included. Several parameters share the type Button or
     * LinearLayout, so a swap in the subclass call would still compile but wire the wrong view.
     */
    protected ActivityPlanBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            Button buttonStartTraining,
            LinearLayout container,
            Button editButton,
            LinearLayout exersiceContainer,
            ProgressBar loading,
            Button minusCount,
            Button plusCount,
            Button removeButton,
            Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.buttonStartTraining = buttonStartTraining;
        this.container = container;
        this.editButton = editButton;
        this.exersiceContainer = exersiceContainer;
        this.loading = loading;
        this.minusCount = minusCount;
        this.plusCount = plusCount;
        this.removeButton = removeButton;
        this.toolbar = toolbar;
    }

    /**
     * The shown subclass stores the value in mRounds, marks it dirty and schedules a rebind.
     */
    public abstract void setRounds(int rounds);

    /**
     * Returns the last value stored in mRounds, which is 0 before any setRounds call.
     */
    public int getRounds() {
        return mRounds;
    }
}
