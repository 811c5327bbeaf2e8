package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import prirolix.backworkout.armsexercise.upperbodyworkout.models.User;

import java.util.UUID;

/**
 * The signed-in user's id and this installation's id, both kept in the default preferences.
 */
public class UserUtils {

    private static final String CURRENT_USER_ID = "current_user_id";
    private static final String INSTALL_ID = "install_id";

    /**
     * The guest user until someone signs in.
     */
    public static int getCurrentUserId(Context context) {
        // The id is read from the default preferences and falls back to the guest id when nothing
        // is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(CURRENT_USER_ID, User.GUEST_ID);
    }

    public static void setCurrentUserId(Context context, int id) {
        // apply writes to disk in the background. A read right after already sees the new id.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(CURRENT_USER_ID, id).apply();
    }

    /**
     * A random id made on first use and kept for the life of the installation; sent to the
     * server by UUIDInterceptor.
     */
    public static String id(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String uid = prefs.getString(INSTALL_ID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            // apply keeps the new id readable at once, so later calls return this same id.
            prefs.edit().putString(INSTALL_ID, uid).apply();
        }
        return uid;
    }
}
