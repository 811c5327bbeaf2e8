/*
 * Binds the day cells of a VisibleMonths into a RecyclerView, hiding cells outside the current
 * month but keeping their grid slots. A tap goes through select, which keeps one selected
 * position, asks RecyclerView to rebind the old and new cells, and passes the day's date to the
 * listener given through setSelectDateListener. replace swaps in other months and drops the
 * selection.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Day cells of the visible months. Only the days of the middle month are shown; tapping one selects
 * it and reports its date.
 */
public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Payload for selection-only updates; a non-empty payload lets RecyclerView's default animator
   * rebind the same holder instead of cross-fading it.
   */
  private static final Object SELECTION = new Object();

  private final int layout;
  private final LayoutInflater inflater;
  protected VisibleMonths data;
  /**
   * Adapter position of the selected day, or NO_POSITION when none; it indexes into data, so it is
   * reset whenever data changes.
   */
  private int selected = RecyclerView.NO_POSITION;
  /**
   * May be null; select still moves the highlight without it.
   */
  private CalenderWidget.SelectDateListener listener;

  public CalendarAdapter(final int layout, final LayoutInflater inflater, final VisibleMonths data) {
    this.layout = layout;
    this.inflater = inflater;
    this.data = data;
  }

  void setSelectDateListener(final CalenderWidget.SelectDateListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return data.getCount();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
    };
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The position is read when the click happens, not at bind time, because the holder may
        // since have been rebound; it is NO_POSITION while a layout update is pending.
        select(holder.getAdapterPosition());
      }
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
    // Full binds and payload binds share one path, since the payload bind sets every property
    // anyway.
    onBindViewHolder(holder, position, Collections.emptyList());
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position, @NonNull final List<Object> payloads) {
    Day day = data.getAt(position);
    // Days of the neighbouring months, and any null slot, count as not shown.
    boolean shown = day != null && data.isCurrentMonth(position);
    TextView dateText = holder.itemView.findViewById(R.id.date_text);
    if (shown) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(day.getDate());
      dateText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    } else {
      dateText.setText("");
    }
    // INVISIBLE rather than GONE keeps the slot, so the seven columns stay aligned; disabling the
    // cell keeps hidden cells from reacting to taps.
    holder.itemView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    holder.itemView.setEnabled(shown);
    // The selected state lets a state list drawable in the cell layout mark the chosen day.
    holder.itemView.setSelected(position == selected);
  }

  private void select(final int position) {
    // Ignores stale positions and days outside the shown month, by the same rule the binding uses,
    // so a hidden cell never becomes selected.
    if (position == RecyclerView.NO_POSITION || !data.isCurrentMonth(position) || data.getAt(position) == null) {
      return;
    }
    int previous = selected;
    selected = position;
    // On the first selection there is no earlier cell to clear.
    if (previous != RecyclerView.NO_POSITION) {
      notifyItemChanged(previous, SELECTION);
    }
    notifyItemChanged(position, SELECTION);
    if (listener != null) {
      // Example: tapping position 10 after position 4 rebinds 4 and 10, then reports the date of
      // the day at 10.
      listener.OnSelectDate(data.getAt(position).getDate());
    }
  }

  /**
   * Shows other months in the same adapter; the selection is cleared.
   */
  protected void replace(final VisibleMonths data) {
    this.data = data;
    // The old position would point at a different day in the new months.
    selected = RecyclerView.NO_POSITION;
    notifyDataSetChanged();
  }

  /**
   * Keys ("year-month-day" from Date's legacy fields) of the days that have a training; this
   * adapter does not mark them, subclasses do.
   */
  public void updateHistory(final ArrayList<String> history) {
  }
}
