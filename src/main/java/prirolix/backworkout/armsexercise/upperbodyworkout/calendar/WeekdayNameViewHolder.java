/*
 * Holds the label view for one weekday name in the calendar grid; bind sets its text.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

public class WeekdayNameViewHolder extends RecyclerView.ViewHolder {
  private final TextView dayView;

  public WeekdayNameViewHolder(final View view) {
    super(view);
    // Looked up once here, so bind does not search the view tree on every call.
    dayView = view.findViewById(R.id.day);
  }

  public void bind(final String text) {
    dayView.setText(text);
  }
}
