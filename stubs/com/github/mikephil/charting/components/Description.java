// A stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart), so the app runs on the JVM under
// Robolectric. Only the members the app calls are here.

package com.github.mikephil.charting.components;

/**
 * The chart's description text; the app only switches it off.
 */
public class Description extends ComponentBase {
}
