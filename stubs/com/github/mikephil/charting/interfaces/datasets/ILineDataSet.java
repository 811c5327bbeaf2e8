// A stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart), so the app runs on the JVM under
// Robolectric. Only the members the app calls are here.

package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * What a line chart reads from a data set to draw it (sizes in dp).
 */
public interface ILineDataSet {
    List<Entry> getValues();

    float getLineWidth();

    int getColor();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawFilledEnabled();

    int getFillColor();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    ValueFormatter getValueFormatter();

    void setValueFormatter(ValueFormatter formatter);
}
