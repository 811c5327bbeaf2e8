/*
 * Shows a fixed grid of 21 training days for one level, numbered from 1. Days up to filledDays are
 * open: each gets the training's day drawable or the rest background, fades in after its own delay
 * and reports taps through onOpenClick. Later days are locked, shown in gray and report taps
 * through onLockedClick. setFilledDays moves the boundary between the two and redraws every day,
 * and the listener must be set before any tap.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;

public class ProgressAdapter extends RecyclerView.Adapter {
    /**
     * View type for days already reached, while TYPE_LOCKED marks the days after them.
     */
    public static final int TYPE_OPEN = 1;
    public static final int TYPE_LOCKED = 2;
    private Level level;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Number of days reached; it stays 0 until setFilledDays is called, so every day starts
     * locked.
     */
    private int filledDays = 0;

    public interface OnItemClickListener {
        void onOpenClick(int item);
        void onLockedClick(int item);
    }

    public ProgressAdapter(Context context, Level level) {
        this.context = context;
        this.level = level;
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on the level.
        return 21;
    }

    @Override
    public int getItemViewType(int position) {
        int day = position+1;
        // Positions count from zero and days from one, so with filledDays at 5, positions 0 to 4
        // (days 1 to 5) are open and positions 5 to 20 are locked.
        if(day <= filledDays) return TYPE_OPEN;
        else return TYPE_LOCKED;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int day = position+1;
        switch (holder.getItemViewType()) {
            case TYPE_OPEN:
                OpenViewHolder openViewHolder = (OpenViewHolder)holder;
                // The delay follows the day, so a rebound day fades in as soon as it first did. For
                // example, the third day waits 100 + 3 × 50 = 250 ms.
                delay = 100 + 50 * day;
                openViewHolder.bind(context, listener, day, level, delay);
                break;
            case TYPE_LOCKED:
                LockedViewHolder lockedViewHolder = (LockedViewHolder)holder;
                lockedViewHolder.bind(context, listener, day, level);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // Both types inflate the same layout and differ only in how they are bound.
        switch (type) {
            case TYPE_OPEN: {
                View view = inflater.inflate(R.layout.day_list_item, parent, false);
                viewHolder = new OpenViewHolder(view);
                break;
            }
            case TYPE_LOCKED: {
                View view = inflater.inflate(R.layout.day_list_item, parent, false);
                viewHolder = new LockedViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    // Start delay for the fade-in of open days, later for later days
    private int delay = 100;
    private static class OpenViewHolder extends RecyclerView.ViewHolder {
        TextView dayView;

        OpenViewHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.day_item_textview);
        }

        /**
         * The rest-day check comes first and overrides the colour lookup. Otherwise getIdentifier
         * returns 0 when there is no drawable named day_selector_ plus the colour, and the default
         * exercise selector is used instead.
         */
        void bind(final Context context, final OnItemClickListener listener, final int item, Level level, int delay) {
            dayView.setText(String.valueOf(item));
            String color = level.getTraining().getColor();
            int id = context.getResources().getIdentifier("day_selector_" + color, "drawable", context.getPackageName());
            if(level.isRestDay(item))
                id = R.drawable.rest_background;
            else
            if (id == 0) id = R.drawable.day_selector_exercise;
            dayView.setBackground(ContextCompat.getDrawable(context, id));
            dayView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            // setSelected(true) puts the view in the selected state, which a state-list background
            // can draw differently from the locked days, which are set to false.
            dayView.setSelected(true);
            // Alpha is reset to 0 on every bind, so a recycled row starts hidden and fades in
            // again from 0 to 1 after its delay.
            itemView.setAlpha(0);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setInterpolator(new FastOutLinearInInterpolator());
            animator.setStartDelay(delay);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    itemView.setAlpha((float)animation.getAnimatedValue());
                }
            });
            animator.start();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOpenClick(item);
                }
            });
        }
    }

    private static class LockedViewHolder extends RecyclerView.ViewHolder {
        TextView dayView;

        LockedViewHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.day_item_textview);
        }

        /**
         * Locked days skip the rest-day check, so each locked day uses the colour selector or the
         * default one.
         */
        void bind(final Context context, final OnItemClickListener listener, final int item, Level level) {
            String color = level.getTraining().getColor();
            int id = context.getResources().getIdentifier("day_selector_" + color, "drawable", context.getPackageName());
            if (id == 0) id = R.drawable.day_selector_exercise;
            dayView.setText(String.valueOf(item));
            dayView.setBackground(ContextCompat.getDrawable(context, id));
            // Gray text and the unselected state set locked days apart from open ones, which share
            // the same layout and background lookup.
            dayView.setTextColor(ContextCompat.getColor(context, R.color.colorGray));
            dayView.setSelected(false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLockedClick(item);
                }
            });
        }
    }

    public void setFilledDays(int days){
        filledDays = days;
        // Any row's type may change, so the whole list is rebound rather than a single row.
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
