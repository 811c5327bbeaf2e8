/*
 * Holds fourteen views set once by the protected constructor and read directly by callers. They
 * are back and forward Buttons, a CalenderWidget, four LinearLayouts, a TextSwitcher, and six
 * TextViews in three pairs for days, exercises and minutes.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.calendar.CalenderWidget;

/**
 * Views of layout fragment_statistics that StatisticsFragment reads, found by their ids.
 */
public abstract class FragmentStatisticsBinding extends NoVariablesBinding {
    @NonNull
    public final Button back;

    /**
     * Typed as the project's CalenderWidget, so the view under this id in the layout has to be
     * that class or a subclass.
     */
    @NonNull
    public final CalenderWidget calendar;

    @NonNull
    public final Button forward;

    @NonNull
    public final LinearLayout historyContainer;

    @NonNull
    public final LinearLayout linearlayoutDays;

    @NonNull
    public final LinearLayout linearlayoutExercises;

    @NonNull
    public final LinearLayout linearlayoutMinutes;

    /**
     * A TextSwitcher, which is a ViewSwitcher and not a TextView, so only the methods TextSwitcher
     * itself offers are available on it.
     */
    @NonNull
    public final TextSwitcher textviewMonth;

    /**
     * Each total TextView has a matching one whose name ends in Text. A pair differs only by name,
     * so mixing them up in the subclass call is not caught by the compiler.
     */
    @NonNull
    public final TextView textviewTotalDays;

    @NonNull
    public final TextView textviewTotalDaysText;

    @NonNull
    public final TextView textviewTotalExercises;

    @NonNull
    public final TextView textviewTotalExercisesText;

    @NonNull
    public final TextView textviewTotalMinutes;

    @NonNull
    public final TextView textviewTotalMinutesText;

    /**
     * Each argument goes to the field of the same name with no null check. With six TextView and
     * four LinearLayout parameters, the subclass must keep this order exactly.
     */
    protected FragmentStatisticsBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            Button back,
            CalenderWidget calendar,
            Button forward,
            LinearLayout historyContainer,
            LinearLayout linearlayoutDays,
            LinearLayout linearlayoutExercises,
            LinearLayout linearlayoutMinutes,
            TextSwitcher textviewMonth,
            TextView textviewTotalDays,
            TextView textviewTotalDaysText,
            TextView textviewTotalExercises,
            TextView textviewTotalExercisesText,
            TextView textviewTotalMinutes,
            TextView textviewTotalMinutesText) {
        super(bindingComponent, root, localFieldCount);
        this.back = back;
        this.calendar = calendar;
        this.forward = forward;
        this.historyContainer = historyContainer;
        this.linearlayoutDays = linearlayoutDays;
        this.linearlayoutExercises = linearlayoutExercises;
        this.linearlayoutMinutes = linearlayoutMinutes;
        this.textviewMonth = textviewMonth;
        this.textviewTotalDays = textviewTotalDays;
        this.textviewTotalDaysText = textviewTotalDaysText;
        this.textviewTotalExercises = textviewTotalExercises;
        this.textviewTotalExercisesText = textviewTotalExercisesText;
        this.textviewTotalMinutes = textviewTotalMinutes;
        this.textviewTotalMinutesText = textviewTotalMinutesText;
    }
}
