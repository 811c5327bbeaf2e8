/*
 * Stores seven views passed to its protected constructor in public final fields read directly by
 * callers: one Button, one LinearLayout, one ProgressBar and four TextViews.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Views of layout fragment_achievements that AchievementsFragment reads, found by their ids.
 */
public abstract class FragmentAchievementsBinding extends NoVariablesBinding {
    @NonNull
    public final Button buttonTopup;

    @NonNull
    public final LinearLayout linearlayoutAchievements;

    @NonNull
    public final ProgressBar progressbarRank;

    @NonNull
    public final TextView textviewBalance;

    @NonNull
    public final TextView textviewPercent;

    @NonNull
    public final TextView textviewPoints;

    @NonNull
    public final TextView textviewRank;

    /**
     * Assigns each argument to the field of the same name with no null check. Four parameters are
     * TextViews, so the subclass must keep their order (balance, percent, points, rank), or text
     * would go to the wrong view without any compile error.
     */
    protected FragmentAchievementsBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            Button buttonTopup,
            LinearLayout linearlayoutAchievements,
            ProgressBar progressbarRank,
            TextView textviewBalance,
            TextView textviewPercent,
            TextView textviewPoints,
            TextView textviewRank) {
        super(bindingComponent, root, localFieldCount);
        this.buttonTopup = buttonTopup;
        this.linearlayoutAchievements = linearlayoutAchievements;
        this.progressbarRank = progressbarRank;
        this.textviewBalance = textviewBalance;
        this.textviewPercent = textviewPercent;
        this.textviewPoints = textviewPoints;
        this.textviewRank = textviewRank;
    }
}
