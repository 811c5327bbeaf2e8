/*
 * Shows training levels as two kinds of row: open levels with a day number, a percent and an
 * animated progress bar, and locked levels with their price in points. A UserStat decides the kind
 * of each row and supplies the percent and day for open rows. Replacing it with setUserStat
 * redraws every row, so the view types are worked out again. A tap goes to onOpenClick or
 * onLockedClick of the OnItemClickListener, chosen by the row's kind. View type 0 means locked and
 * 1 means open.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Level;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.UserStat;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter {
    private List<Level> levels;
    private Context context;
    private UserStat userStat;
    private OnItemClickListener listener;

    /**
     * Callback for taps on a level row; each method receives the Level bound to the tapped row.
     */
    public interface OnItemClickListener {
        void onOpenClick(Level item);
        void onLockedClick(Level item);
    }

    public LevelAdapter(Context context, List<Level> levels) {
        this.context = context;
        this.levels = levels;
        // A default UserStat lets getItemViewType and binding run before setUserStat is called.
        this.userStat = new UserStat();
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public int getItemViewType(int position) {
        Level level = levels.get(position);
        // The value from getUnlockedByLevel is used directly as the view type. In
        // onCreateViewHolder, 0 selects the locked layout and any other value the open one, while
        // onBindViewHolder binds only 0 and 1.
        return userStat.getUnlockedByLevel(level);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Level level = levels.get(position);
        // The switch reads the holder's own type instead of computing it again, so each cast
        // matches the holder that was created for that type.
        switch (holder.getItemViewType()) {
            case 0:
                LockedViewHolder lockedViewHolder = (LockedViewHolder) holder;
                lockedViewHolder.bind(level, listener, context);
                break;
            case 1:
                OpenViewHolder openViewHolder = (OpenViewHolder) holder;
                openViewHolder.bind(level, listener, context, userStat);
                break;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0){
            View view = inflater.inflate(R.layout.level_item_locked, parent, false);
            viewHolder = new LockedViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.level_item, parent, false);
            viewHolder = new OpenViewHolder(view);
        }
        return viewHolder;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setUserStat(UserStat userStat) {
        this.userStat = userStat;
        // notifyDataSetChanged makes the RecyclerView ask getItemViewType again, so a level that
        // has just been unlocked switches to the open layout.
        notifyDataSetChanged();
    }

    private static class OpenViewHolder extends RecyclerView.ViewHolder {
        TextView levelView, trainingView, percentView, dayView;
        ImageView iconView;
        ProgressBar barView;

        OpenViewHolder(View itemView) {
            super(itemView);
            levelView = itemView.findViewById(R.id.textview_level);
            trainingView = itemView.findViewById(R.id.textview_training);
            percentView = itemView.findViewById(R.id.textview_percent);
            iconView = itemView.findViewById(R.id.imageview_icon_level);
            barView = itemView.findViewById(R.id.progressbar_progress);
            dayView = itemView.findViewById(R.id.textview_day);
        }

        void bind(final Level level, final OnItemClickListener listener, Context context, UserStat userStat) {
            levelView.setText(level.getName(context));
            trainingView.setText(level.getTraining().getName(context));
            // The icon is looked up by resource name at run time, and every open row gets the same
            // drawable.
            int iconId = context.getResources().getIdentifier("ic_gold_empty", "drawable", context.getPackageName());
            iconView.setImageDrawable(ContextCompat.getDrawable(context, iconId));
            // The click listener is replaced on each bind, so a recycled row reports the level it
            // now shows; the adapter's listener must be set before any tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOpenClick(level);
                }
            });

            int percent = userStat.getPercentByLevel(level);
            percentView.setText(String.format(Utils.getCurrentLocale(context), context.getString(R.string.n_percent), percent));
            // With a single target value, ObjectAnimator moves the progress from the bar's current
            // value to the percent, starting 200 ms after binding and running for 500 ms. The
            // interpolator first pulls back a little, then runs past the target before it settles.
            // For example, a fresh bar at 0 with a percent of 60 swings past 60 and then comes to
            // rest at 60.
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(barView, "progress", percent);
            progressAnimator.setDuration(500);
            progressAnimator.setStartDelay(200);
            progressAnimator.setInterpolator(new AnticipateOvershootInterpolator());
            progressAnimator.start();
            String progressColor = level.getTraining().getColor();
            // The bar's drawable is found by name from the training's colour, so a colour such as
            // red needs a drawable named progress_red.
            int progressResId = context.getResources().getIdentifier("progress_" + progressColor, "drawable", context.getPackageName());
            barView.setProgressDrawable(ContextCompat.getDrawable(context, progressResId));
            int dayNumber = userStat.getDayByLevel(level);
            // The day_n pattern is filled with the day number from UserStat, under the current
            // locale.
            String day = String.format(Utils.getCurrentLocale(context), context.getString(R.string.day_n), dayNumber);
            dayView.setText(day);
        }
    }

    private static class LockedViewHolder extends RecyclerView.ViewHolder {
        TextView levelView, trainingView, priceView;

        LockedViewHolder(View itemView) {
            super(itemView);
            levelView = itemView.findViewById(R.id.textview_level);
            trainingView = itemView.findViewById(R.id.textview_training);
            priceView = itemView.findViewById(R.id.textview_level_price);
        }

        /**
         * A locked row shows the level's price in the i_points format instead of progress, and
         * sends taps to onLockedClick.
         */
        void bind(final Level level, final OnItemClickListener listener, Context context) {
            levelView.setText(level.getName(context));
            trainingView.setText(level.getTraining().getName(context));
            priceView.setText(String.format(Utils.getCurrentLocale(context), context.getString(R.string.i_points), level.getPrice()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLockedClick(level);
                }
            });
        }
    }
}
