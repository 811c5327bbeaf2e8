/*
 * Lists transactions as achievement rows, each row showing an achievement's name, the
 * transaction's points and its category icon. A transaction's type is matched against achievement
 * ids in the Realm results passed to the constructor. setData must supply the list before the
 * RecyclerView asks for the item count, because getItemCount reads it directly. When animate is
 * true, rows fade in one after another, each starting later than the last.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Transaction> transactions;
    private io.realm.RealmResults<Achievement> achievements;
    /**
     * Start delay in milliseconds for the next row's fade-in; it grows by 500 with every animated
     * bind.
     */
    private int delay = 500;
    private Boolean animate = false;

    public TransactionAdapter(Context context, io.realm.RealmResults<Achievement> achievements) {
        this.context = context;
        this.achievements = achievements;
    }

    /**
     * Linear search over the achievements. When no id matches, it returns a fresh Achievement, so
     * callers always get an object back, never null.
     */
    private Achievement getAchievementById(int id) {
        for (Achievement achievement: achievements) {
            if (achievement.getId() == id)
                return achievement;
        }
        return new Achievement();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.achievements_item, parent, false);
        return new AchievementViewHolder(v);
    }

    private static class AchievementViewHolder extends RecyclerView.ViewHolder {
        TextView achievementName;
        TextView achievementPoints;
        ImageView achievementIcon;

        AchievementViewHolder(View itemView) {
            super(itemView);
            achievementName = itemView.findViewById(R.id.textview_achievement_name);
            achievementPoints = itemView.findViewById(R.id.textview_achievement_points);
            achievementIcon = itemView.findViewById(R.id.imageview_achievements);
        }
    }

    @Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final AchievementViewHolder vh = (AchievementViewHolder) holder;
        Transaction t = transactions.get(position);

        // The lookup runs twice per bind, once for the name and once for the icon, and both calls
        // resolve the same achievement.
        vh.achievementName.setText(getAchievementById(t.getType()).getName(context));
        vh.achievementPoints.setText(String.format(Utils.getCurrentLocale(context), context.getString(R.string.i_points), t.getPoints()));
        vh.achievementIcon.setImageResource(getAchievementById(t.getType()).getCategory().getImageId(context));
        // Tints the category icon with the primary color.
        vh.achievementIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));

        // Example: the first animated bind waits 500 ms and the second waits 1000 ms. The delay is
        // never reset here, so rows bound later, such as after scrolling, wait longer still.
        if (animate) {
            // Alpha starts at zero so the row stays hidden until its delayed animator begins
            // raising it.
            vh.itemView.setAlpha(0f);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(new FastOutLinearInInterpolator());
            animator.setStartDelay(delay);
            delay += 500;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator updatedAnimation) {
                    float val = (float) updatedAnimation.getAnimatedValue();
                    vh.itemView.setAlpha(val);
                }
            });
            animator.start();
        }
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh if the adapter is already showing data.
     */
    public void setData(List<Transaction> t) {
        transactions = t;
    }
}
