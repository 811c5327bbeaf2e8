package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import android.view.LayoutInflater;

/**
 * Makes the adapters the calendar widget shows: the day cells from layout and the weekday headings
 * from dayNameLayout.
 */
public class CalendarBuilder {
  private final int layout;
  private final int dayNameLayout;

  public CalendarBuilder(final int layout, final int dayNameLayout) {
    this.layout = layout;
    this.dayNameLayout = dayNameLayout;
  }

  /**
   * A new adapter per call; CalenderWidget.set swaps the grid adapter unless this returns the one
   * already shown.
   */
  public CalendarAdapter createAdapterFor(final LayoutInflater inflater, final VisibleMonths days) {
    return new CalendarAdapter(layout, inflater, days);
  }

  CalendarHeaderAdapter createHeaderAdapterFor(final LayoutInflater inflater, final VisibleMonths days) {
    // The header gets only the weekday names, already ordered from the locale's first weekday.
    return new CalendarHeaderAdapter(dayNameLayout, inflater, days.getDayNames());
  }
}
