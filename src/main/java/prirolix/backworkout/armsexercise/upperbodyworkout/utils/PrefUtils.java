package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Last sync times, stored in the default preferences under the caller's key; 0 means never
 * synced.
 */
public class PrefUtils {

    public static long getSynced(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0L);
    }

    public static void setSyncedTime(Context context, String key, long time) {
        // apply writes in the background, but a read right after it already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, time).apply();
    }
}
