/*
 * Lists exercises by their localized name and reports a tap on a row to a CustomItemClickListener,
 * with the row's adapter position. The exercise list comes in through the constructor and can be
 * replaced with setExercises. The listener is set separately with setListener and must be set
 * before the first tap.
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
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Exercise;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomItemClickListener;

import java.util.List;

public class ExercisesAdapter extends RecyclerView.Adapter {
    private List<Exercise> exercises;
    private Context context;
    private CustomItemClickListener listener;

    public ExercisesAdapter(Context context, List<Exercise> exercises) {
        this.context = context;
        this.exercises = exercises;
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExerciseViewHolder myViewHolder = (ExerciseViewHolder) holder;
        Exercise exercise = exercises.get(position);
        // Only the name is bound, so a recycled row keeps no other per-position state that would
        // need resetting.
        myViewHolder.exerciseName.setText(exercise.getName(context));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.exercise_item, parent, false);
        final ExerciseViewHolder viewHolder = new ExerciseViewHolder(view);
        // The click listener is attached once per created holder and asks the holder for its
        // position at tap time, so a recycled row always reports the position it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION while the row is being removed or a
                // layout is pending, so such taps are dropped instead of passing -1 to the
                // listener.
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION){
                    listener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            }
        });
        return viewHolder;
    }

    /**
     * Only swaps the reference and makes no notify call, so the shown rows change only once the
     * adapter is notified of the new data.
     */
    public void setExercises(List<Exercise> exercises){
        this.exercises = exercises;
    }

    public void setListener(CustomItemClickListener listener){
        this.listener = listener;
    }

    private static class ExerciseViewHolder extends RecyclerView.ViewHolder{
        TextView exerciseName;
        ExerciseViewHolder(View itemView) {
            super(itemView);
            exerciseName = itemView.findViewById(R.id.textview_exercise_name);

        }
    }
}
