/*
 * Lists user-made trainings stored as string maps, showing each one's level text and a pluralized
 * exercise count. Both taps and long presses go to one CustomItemClickListener with the row's
 * position. The list starts empty and is replaced as a whole with setData, which redraws every
 * row.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class OwnTrainingAdapter extends RecyclerView.Adapter {
    private ArrayList<HashMap<String, String>> levels;
    private Context context;
    private CustomItemClickListener listener;

    public OwnTrainingAdapter(Context context) {
        this.context = context;
        this.levels = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LevelViewHolder myViewHolder = (LevelViewHolder) holder;
        // Each map must hold a numeric "exercises" entry; Integer.valueOf throws
        // NumberFormatException when that entry is missing or not a number.
        int exercises = Integer.valueOf(levels.get(position).get("exercises"));
        String level = levels.get(position).get("level");
        myViewHolder.name.setText(level);
        // The number comes first, then the plural form chosen for it, so "3" gives 3 followed by
        // the i_exercises form for three.
        myViewHolder.count.setText(exercises + " " + context.getResources().getQuantityString(R.plurals.i_exercises, exercises));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.own_level_item, parent, false);
        final LevelViewHolder viewHolder = new LevelViewHolder(view);
        // The listeners are set once per created holder and read the position when they fire, so a
        // recycled row reports its current index.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, viewHolder.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, viewHolder.getAdapterPosition());
                // Returning true consumes the long press, so releasing it does not also fire the
                // plain click.
                return true;
            }
        });
        return viewHolder;
    }

    /**
     * Keeps the given list by reference and rebinds every row, since any entry may have changed.
     */
    public void setData(@NonNull ArrayList<HashMap<String, String>> list) {
        this.levels = list;
        notifyDataSetChanged();
    }

    public void setListener(CustomItemClickListener listener){
        this.listener = listener;
    }

    private static class LevelViewHolder extends RecyclerView.ViewHolder {
        TextView name, count;

        LevelViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.own_level_name);
            count = view.findViewById(R.id.own_exercise_count);
        }
    }
}
