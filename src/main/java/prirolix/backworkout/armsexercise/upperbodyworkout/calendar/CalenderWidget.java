/*
 * Vertical layout stacking two seven-column RecyclerViews, weekday headings above day cells. set
 * fills both from a CalendarBuilder and keeps the grid's adapter when the builder returns the same
 * one. setOnSelectDateListener may be called before or after set, because each passes the stored
 * listener to whatever adapter is current.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

/**
 * Month view: a row of weekday names above a seven-column grid of days.
 */
public class CalenderWidget extends LinearLayout {

  /**
   * Called with the date of the day cell the user taps.
   */
  public interface SelectDateListener {
    void OnSelectDate(Date date);
  }

  private final RecyclerView header;
  private final RecyclerView grid;
  private CalendarAdapter adapter;
  private SelectDateListener listener;

  public CalenderWidget(final Context context) {
    this(context, null);
  }

  public CalenderWidget(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Both grids use seven columns so each heading sits over its column of days.
   */
  public CalenderWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(VERTICAL);
    header = new RecyclerView(context);
    header.setLayoutManager(new GridLayoutManager(context, 7));
    header.setNestedScrollingEnabled(false);
    grid = new RecyclerView(context);
    grid.setLayoutManager(new GridLayoutManager(context, 7));
    grid.setNestedScrollingEnabled(false);
    addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  public void setOnSelectDateListener(final SelectDateListener listener) {
    this.listener = listener;
    if (adapter != null) {
      adapter.setSelectDateListener(listener);
    }
  }

  /**
   * Null until set has been called.
   */
  public CalendarAdapter getAdapter() {
    return adapter;
  }

  /**
   * Shows the given months with the adapters the builder makes; an adapter already shown is given
   * the new months instead.
   */
  public void set(final VisibleMonths months, final CalendarBuilder builder) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    header.setAdapter(builder.createHeaderAdapterFor(inflater, months));
    CalendarAdapter next = builder.createAdapterFor(inflater, months);
    // Reusing the adapter keeps the grid's holders; replace only swaps the months and clears the
    // selection.
    if (next == adapter) {
      adapter.replace(months);
    } else {
      adapter = next;
      grid.setAdapter(adapter);
    }
    // Applied in both branches, so a listener stored earlier reaches a newly made adapter.
    adapter.setSelectDateListener(listener);
  }
}
