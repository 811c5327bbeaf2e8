/*
 * Supplies a calendar builder that hands back the adapter given to its constructor instead of
 * creating a new one.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import android.view.LayoutInflater;

public class MyCalendarBuilder extends CalendarBuilder {
  private MyCalendarAdapter adapter;

  public MyCalendarBuilder(final int layout, final int dayNameLayout, MyCalendarAdapter adapter) {
    super(layout, dayNameLayout);
    this.adapter = adapter;
  }

  /**
   * Inflater and days are ignored; every call returns the same adapter instance.
   */
  @Override
  public CalendarAdapter createAdapterFor(final LayoutInflater inflater, final VisibleMonths days) {
    return adapter;
  }
}
