/*
 * A stand-in for the OneSignal push SDK (com.onesignal) so the app runs on the JVM under Robolectric:
 * it keeps whether this device is subscribed to push, which is all the app asks of it.
 */
package com.onesignal;

public class OneSignal {
    private static boolean sSubscribed = true;

    /**
     * Turns push delivery to this device on or off.
     */
    public static void setSubscription(boolean enable) {
        sSubscribed = enable;
    }
}
