/*
 * Keeps textview_rounds in step with mRounds. setRounds and invalidateAll set a dirty flag under
 * the object lock and request a rebind. executeBindings later takes and clears the flags in one
 * locked step and rewrites the text only when the flag was set.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import prirolix.backworkout.armsexercise.upperbodyworkout.BR;
import prirolix.backworkout.armsexercise.upperbodyworkout.R;

/**
 * Binding of layout activity_plan: finds its views by id and shows the variable rounds in
 * textview_rounds.
 */
public class ActivityPlanBindingImpl extends ActivityPlanBinding {
    /**
     * The only bit used in mDirtyFlags; it marks that mRounds has changed since the text was last
     * written.
     */
    private static final long DIRTY_ROUNDS = 0x1L;

    @NonNull
    private final TextView textviewRounds;

    private long mDirtyFlags = 0;

    public ActivityPlanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.button_start_training),
                root.findViewById(R.id.container),
                root.findViewById(R.id.edit_button),
                root.findViewById(R.id.exersice_container),
                root.findViewById(R.id.loading),
                root.findViewById(R.id.minus_count),
                root.findViewById(R.id.plus_count),
                root.findViewById(R.id.remove_button),
                root.findViewById(R.id.toolbar));
        textviewRounds = root.findViewById(R.id.textview_rounds);
        // Lets DataBindingUtil.getBinding and findBinding find this binding from the root view.
        setRootTag(root);
        // Marks the text dirty so the first binding pass writes it even if setRounds is never
        // called; mRounds is then 0, so the plural for quantity 0 is shown.
        invalidateAll();
    }

    @Override
    public void setRounds(int rounds) {
        // There is no equality check, so setting the same value again still marks the text dirty
        // and rebinds.
        mRounds = rounds;
        synchronized (this) {
            mDirtyFlags |= DIRTY_ROUNDS;
        }
        notifyPropertyChanged(BR.rounds);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = DIRTY_ROUNDS;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.rounds) {
            // Unboxing throws NullPointerException for a null variable, and the cast throws
            // ClassCastException for a non-Integer.
            setRounds((Integer) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // rounds is a plain int, so there are no observable fields to watch.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setRounds(3) the flags are 0x1, so the text comes from plural i_rounds
        // with quantity 3 and 3 as the format argument. A later pass with no new set finds 0 and
        // leaves the text alone.
        if ((dirtyFlags & DIRTY_ROUNDS) != 0) {
            int rounds = mRounds;
            textviewRounds.setText(textviewRounds.getResources()
                    .getQuantityString(R.plurals.i_rounds, rounds, rounds));
        }
    }
}
