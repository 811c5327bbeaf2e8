// A stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart), so the app runs on the JVM under
// Robolectric. Only the members the app calls are here.

package com.github.mikephil.charting.components;

/**
 * A part of a chart that can be switched off (an axis, the legend, the description).
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
