/*
 * Holds the views of activity_main as final fields: four RadioButtons, six Buttons and a Toolbar,
 * all supplied by the subclass from id lookups, with binding state passed on to
 * NoVariablesBinding.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

/**
 * Views of layout activity_main that MainActivity reads, found by their ids.
 */
public abstract class ActivityMainBinding extends NoVariablesBinding {
    /**
     * Each field is final, so it refers to the same view for the binding's whole life.
     */
    @NonNull
    public final RadioButton actionAchievements;

    @NonNull
    public final RadioButton actionHistory;

    @NonNull
    public final RadioButton actionSettings;

    @NonNull
    public final RadioButton actionTraining;

    @NonNull
    public final Button infoButton;

    @NonNull
    public final Button instaButton;

    @NonNull
    public final Button promoButton;

    @NonNull
    public final Button shareButton;

    @NonNull
    public final Button signInButton;

    @NonNull
    public final Button signOutButton;

    @NonNull
    public final Toolbar tb;

    /**
     * Arguments are matched by position, with four RadioButtons and then six Buttons in a row, so
     * a reorder here that the subclass does not mirror still compiles but wires the wrong button.
     */
    protected ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            RadioButton actionAchievements,
            RadioButton actionHistory,
            RadioButton actionSettings,
            RadioButton actionTraining,
            Button infoButton,
            Button instaButton,
            Button promoButton,
            Button shareButton,
            Button signInButton,
            Button signOutButton,
            Toolbar tb) {
        super(bindingComponent, root, localFieldCount);
        this.actionAchievements = actionAchievements;
        this.actionHistory = actionHistory;
        this.actionSettings = actionSettings;
        this.actionTraining = actionTraining;
        this.infoButton = infoButton;
        this.instaButton = instaButton;
        this.promoButton = promoButton;
        this.shareButton = shareButton;
        this.signInButton = signInButton;
        this.signOutButton = signOutButton;
        this.tb = tb;
    }
}
