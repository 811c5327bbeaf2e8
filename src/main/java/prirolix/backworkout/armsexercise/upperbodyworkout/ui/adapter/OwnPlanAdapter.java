/*
 * Backs an editable list of plan entries; the user reorders them by dragging a handle, and entries
 * are removed through onItemDismiss as an ItemTouchHelperAdapter. Each row shows its exercise name
 * and its times text. Pressing the handle asks the OnStartDragListener to begin a drag. The touch
 * helper then calls onItemMove and onItemDismiss, which change the list in place and tell the
 * RecyclerView exactly what changed. Taps on a row's click area go to the CustomItemClickListener
 * with that row's current position.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.models.Plan;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.CustomItemClickListener;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.ItemTouchHelperAdapter;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.ItemTouchHelperViewHolder;
import prirolix.backworkout.armsexercise.upperbodyworkout.utils.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;

public class OwnPlanAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {
    private ArrayList<Plan> plans;
    private Context context;
    private CustomItemClickListener listener;
    /**
     * Given once at construction and used by the handle of every row to start a drag.
     */
    private final OnStartDragListener mDragStartListener;

    public OwnPlanAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        // Starts empty so that getItemCount works before setData is called.
        this.plans = new ArrayList<>();
        this.mDragStartListener = dragListener;
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlanViewHolder myViewHolder = (PlanViewHolder) holder;
        Plan plan = plans.get(position);
        myViewHolder.name.setText(plan.getExercise().getName(context));
        myViewHolder.count.setText(plan.getTimes(context));
        // Both listeners are replaced on each bind, so a recycled row acts on the entry it shows
        // now.
        myViewHolder.handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press that starts a touch begins a drag; getActionMasked strips the
                // pointer index bits, so the comparison holds whichever pointer made the press.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so the handle's other handling
                // still receives it.
                return false;
            }
        });
        myViewHolder.clickHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so after a move the listener gets the entry's
                // new index.
                listener.onItemClick(v, myViewHolder.getAdapterPosition());
            }
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.own_plan_exercise_item, parent, false);
        final PlanViewHolder viewHolder = new PlanViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
            }
        });
        return new PlanViewHolder(view);
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry at once and tells the RecyclerView which row left, so only that row is
        // animated out.
        plans.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps just the two entries; for a one-step move from 1 to 2 on A, B, C the list becomes
        // A, C, B, which is the order notifyItemMoved shows.
        Collections.swap(plans, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void setData(ArrayList<Plan> plans) {
        // Keeps the caller's list itself, so later moves and removals change that same list.
        this.plans = plans;
        notifyDataSetChanged();
    }

    public void setListener(CustomItemClickListener listener){
        this.listener = listener;
    }

    private static class PlanViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        TextView name, count;
        ImageView handle;
        LinearLayout clickHandle;

        PlanViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.exersice_name);
            count = view.findViewById(R.id.exersice_count);
            handle = view.findViewById(R.id.handle);
            clickHandle = view.findViewById(R.id.click_handler);
        }

        /**
         * Shades the card light gray while it is being dragged or swiped; itemView must be a
         * CardView for the cast to work.
         */
        @Override
        public void onItemSelected() {
            ((CardView) itemView).setCardBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            ((CardView) itemView).setCardBackgroundColor(Color.WHITE);
        }
    }
}
