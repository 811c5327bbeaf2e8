/*
 * Shows a list of achievements, each with its localized name, its points formatted for the current
 * locale and its category icon, and tints the icon when the user has earned it. The adapter holds
 * two lists, and setData hands both in together. The achievements decide how many rows there are
 * and what each one shows. The transactions are scanned in full for every bound row to test
 * whether that row is earned. Both lists must be set before the RecyclerView asks for the item
 * count.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Achievement;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Transaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.Utils;

import java.util.List;

public class AchievementsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Achievement> achievements;
    private List<Transaction> transactions;

    /**
     * Only keeps the context used for strings, locale and colours; the lists stay unset until
     * setData is called.
     */
    public AchievementsAdapter(Context context){
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // The row count comes from the achievements alone; transactions never add rows.
        return achievements.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AchievementViewHolder myViewHolder = (AchievementViewHolder) holder;
        Achievement achievement = achievements.get(position);

        myViewHolder.achievementName.setText(achievement.getName(context));
        // The i_points string is used as a format pattern with the points filled in, under the
        // current locale from Utils, so the digits match the app's language.
        myViewHolder.achievementPoints.setText(String.format(Utils.getCurrentLocale(context), context.getString(R.string.i_points), achievement.getPoints()) );
        myViewHolder.achievementIcon.setImageResource(achievement.getCategory().getImageId(context));
        // An achievement counts as earned when any transaction's type equals its id. Several
        // matches still set the same tint, so duplicate transactions are harmless; a reused row
        // starts untinted.
        myViewHolder.achievementIcon.clearColorFilter();
        for(Transaction transaction: transactions){
            if(transaction.getType() == achievement.getId())
                myViewHolder.achievementIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while the row
        // still uses the parent's layout parameters.
        View view = inflater.inflate(R.layout.achievements_item, parent, false);
        AchievementViewHolder viewHolder = new AchievementViewHolder(view);
        return viewHolder;
    }

    /**
     * Stores both references as given and does not notify the adapter, so the caller decides when
     * the rows refresh.
     */
    public void setData(List<Achievement> achievements, List<Transaction> transactions){
        this.achievements = achievements;
        this.transactions = transactions;
    }

    private static class AchievementViewHolder extends RecyclerView.ViewHolder{
        TextView achievementName, achievementPoints;
        ImageView achievementIcon;

        AchievementViewHolder(View itemView) {
            super(itemView);
            achievementName = itemView.findViewById(R.id.textview_achievement_name);
            achievementPoints = itemView.findViewById(R.id.textview_achievement_points);
            achievementIcon = itemView.findViewById(R.id.imageview_achievements);

        }
    }
}
