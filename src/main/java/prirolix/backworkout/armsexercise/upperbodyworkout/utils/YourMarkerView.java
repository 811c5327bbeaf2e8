/*
 * A chart marker whose constructor inflates the given layout and keeps its value_textview, which
 * refreshContent fills with the Y value each time the chart highlights a point.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The chart marker: shows the value of the touched point in the layout's value_textview.
 */
public class YourMarkerView extends MarkerView {

    private TextView valueView;

    public YourMarkerView(Context context, @LayoutRes int layoutResource) {
        super(context, layoutResource);
        valueView = findViewById(R.id.value_textview);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        valueView.setText(String.valueOf(e.getY()));
        // The float is shown as Java prints it, so 70f reads 70.0. The base call comes after
        // setText so the marker is sized to the new text.
        super.refreshContent(e, highlight);
    }
}
