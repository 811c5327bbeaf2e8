/*
 * Colours calendar day cells by whether their date appears in a list of history keys, and fades
 * history days in, one after another, the first time each position is bound. onBindViewHolder
 * builds a key from each day's date and picks the exercise or default styling. replace resets the
 * fade state for a new set of months, and updateHistory swaps the key list and rebinds every cell.
 * The fade state (lastBoundPosition and delay) is shared across all binds, so each history day
 * shown waits longer than the last.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.calendar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCalendarAdapter extends CalendarAdapter {
  /**
   * Highest position bound since the last replace; only positions above it run the first-bind
   * block, so scrolling back does not fade cells in again.
   */
  private int lastBoundPosition = -1;
  private final int layout;
  /**
   * Start delay in milliseconds for the next fade; it starts at 0 here and at 100 after replace.
   */
  private int delay = 0;
  private Context context;
  private ArrayList<String> history = new ArrayList<>();

  public MyCalendarAdapter(final int layout, final Context context, final VisibleMonths days) {
    super(layout, LayoutInflater.from(context), days);
    this.layout = layout;
    // Sets the inherited data field that onBindViewHolder reads through getAt.
    this.data = days;
    this.context = context;
  }

  @Override @SuppressWarnings("ConstantConditions")
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, final List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);

    TextView dateText = holder.itemView.findViewById(R.id.date_text);
    // Positions past the three months give null, and their cells are left as they are.
    if (data.getAt(position) != null) {
      Date date = data.getAt(position).getDate();

      // The key uses java.util.Date fields as they are: years since 1900, zero-based month, day of
      // month, with no zero padding, so history strings must use the same form to match.
      String key = String.format(
              new Locale("en"),
              "%d-%d-%d",
              date.getYear(),
              date.getMonth(),
              date.getDate()
      );
      if (history.contains(key)) {
        dateText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.day_selector_exercise));
        dateText.setTextColor(ContextCompat.getColorStateList(context, R.color.text_selector_event));
      } else {
        dateText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.day_selector_default));
        dateText.setTextColor(ContextCompat.getColorStateList(context, R.color.text_selector));
      }

      // Fade in days with history once, as positions are bound for the first time
      if (lastBoundPosition < position) {
        // Clears any selected state a recycled view may carry on its first bind.
        holder.itemView.setSelected(false);
        if (history.contains(key)) {
          holder.itemView.setAlpha(0.0f);

          ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
          anim.setStartDelay(delay);
          // Each history day waits 100 ms longer than the one before, so after a replace the
          // delays run 100, 200, 300 and so on.
          delay += 100;
          anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
              holder.itemView.setAlpha((float) valueAnimator.getAnimatedValue());
            }
          });
          anim.start();
        }
        lastBoundPosition = position;
      }
    }
  }

  @Override
  protected void replace(final VisibleMonths days) {
    super.replace(days);
    lastBoundPosition = -1;
    delay = 100;
  }

  @Override
  public void updateHistory(ArrayList<String> history) {
    // Keeps the caller's list by reference and rebinds all cells; lastBoundPosition is kept, so
    // positions already bound do not fade again.
    this.history = history;
    notifyDataSetChanged();
  }
}
