// A stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart), so the app runs on the JVM under
// Robolectric. Only the members the app calls are here.

package com.github.mikephil.charting.components;

/**
 * What an axis draws: its labels (how many, at which step), its grid lines and its range. A range
 * end left unset follows the data.
 */
public abstract class AxisBase extends ComponentBase {
    private boolean mDrawGridLines = true;
    /**
     * Applied from the start; the library waits for setGranularity.
     */
    private float mGranularity = 1f;
    private int mLabelCount = 6;
    private Float mAxisMinimum;
    private Float mAxisMaximum;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /**
     * The smallest step between two labels.
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /**
     * The labels fall on round steps; force, which would spread them evenly, is not drawn here (the
     * app passes false).
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    /**
     * Unset gives 0; the library gives the data's minimum.
     */
    public float getAxisMinimum() {
        return mAxisMinimum == null ? 0f : mAxisMinimum;
    }

    public boolean isAxisMinimumCustom() {
        return mAxisMinimum != null;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public float getAxisMaximum() {
        return mAxisMaximum == null ? 0f : mAxisMaximum;
    }

    public boolean isAxisMaximumCustom() {
        return mAxisMaximum != null;
    }
}
