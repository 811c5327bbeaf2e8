/*
 * Shows a fixed list of strings in a RecyclerView, one item per string: each item view is inflated
 * from the given layout id into a WeekdayNameViewHolder, which then receives the string at its
 * position.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CalendarHeaderAdapter extends RecyclerView.Adapter {

    private final List<String> data = new ArrayList<>();

    private final int layout;
    private final LayoutInflater inflater;

    public CalendarHeaderAdapter(int layout, LayoutInflater inflater, List<String> data) {
        this.layout = layout;
        this.inflater = inflater;
        // The strings are copied, so later changes to the caller's list do not reach this adapter.
        this.data.addAll(data);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The cast holds because onCreateViewHolder, below, only ever makes WeekdayNameViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WeekdayNameViewHolder) holder).bind(data.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView attaches the view itself.
        return new WeekdayNameViewHolder(
                inflater.inflate(layout, parent, false)
        );
    }
}
