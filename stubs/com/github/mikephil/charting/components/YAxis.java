// A stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart), so the app runs on the JVM under
// Robolectric. Only the members the app calls are here.

package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getPosition() {
        return mPosition;
    }
}
