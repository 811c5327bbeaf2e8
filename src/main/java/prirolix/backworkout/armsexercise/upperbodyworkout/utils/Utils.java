/*
 * Builds the Realm configuration that loads seed data into a new database and migrates older ones.
 * It also wraps the default preferences in setter and getter pairs for several flags and one
 * counter; each getter falls back to false or 0 when its key was never written. isAdRemoved is the
 * one getter that combines two flags. The remaining helpers are small UI calls: a long toast, a
 * bounded random number, and a launcher shortcut per training that opens PlanActivity through
 * IntermediaryActivity.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;
import prirolix.backworkout.armsexercise.upperbodyworkout.data.InitialTransaction;
import prirolix.backworkout.armsexercise.upperbodyworkout.data.Migration;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.IntermediaryActivity;
import prirolix.backworkout.armsexercise.upperbodyworkout.ui.activity.PlanActivity;

import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import io.realm.RealmConfiguration;

/**
 * App-wide helpers: the Realm setup, flags kept in the default preferences, and small UI calls.
 */
public class Utils {

    /**
     * Keys in the default preferences, the same store UserUtils uses. Setters write with apply, so
     * a getter sees the new value at once while the write to disk happens later.
     */
    private static final String AD_REMOVED = "ad_removed";
    private static final String RATED = "rated";
    private static final String WEIGHT_ASKED = "weight_asked";
    private static final String HAS_SUB = "has_sub";
    private static final String FOOD_SHOWN = "food_shown";
    private static final String INTRO_SHOWN = "intro_shown";

    /**
     * One generator shared by every getRand call.
     */
    private static final Random RANDOM = new Random();

    /**
     * Schema version 2 with the seed data for a new database and the migration for older ones.
     */
    public static RealmConfiguration getRealmConfiguration(Context context) {
        // Realm runs the initial data only when it creates a new file. It runs the migration only
        // for a file whose stored schema version is below 2.
        return new RealmConfiguration.Builder()
                .schemaVersion(2)
                .initialData(new InitialTransaction(context))
                .migration(new Migration(context))
                .build();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void markAdRemoved(Context context, boolean removed) {
        prefs(context).edit().putBoolean(AD_REMOVED, removed).apply();
    }

    /**
     * Ads are off for the "removeads" purchase and for a premium subscription (markHasSub).
     */
    public static boolean isAdRemoved(Context context) {
        // Either flag is enough: with the purchase stored, markHasSub(false) at the end of a
        // subscription still leaves ads off.
        return prefs(context).getBoolean(AD_REMOVED, false) || prefs(context).getBoolean(HAS_SUB, false);
    }

    public static void markRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean(RATED, rated).apply();
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean(RATED, false);
    }

    public static void markIntroShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(INTRO_SHOWN, shown).apply();
    }

    public static boolean isIntroShown(Context context) {
        return prefs(context).getBoolean(INTRO_SHOWN, false);
    }

    public static void markWeightAsked(Context context, boolean asked) {
        prefs(context).edit().putBoolean(WEIGHT_ASKED, asked).apply();
    }

    public static void markHasSub(Context context, boolean hasSub) {
        prefs(context).edit().putBoolean(HAS_SUB, hasSub).apply();
    }

    public static int getFoodShown(Context context) {
        return prefs(context).getInt(FOOD_SHOWN, 0);
    }

    public static void setFoodShown(Context context, int shown) {
        prefs(context).edit().putInt(FOOD_SHOWN, shown).apply();
    }

    public static Locale getCurrentLocale(Context context) {
        return LocaleUtils.getCurrentLocale(context);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRand(int min, int max) {
        // nextInt(n) gives 0 to n-1, so getRand(3, 5) draws from nextInt(3) and returns 3, 4 or 5.
        // When min equals max the result is min. When max is below min the bound is zero or less,
        // and Random rejects it with IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * Puts (or replaces) one launcher shortcut per training that opens the plan of its next day.
     * The icon is the training's ic_<color>_empty drawable when there is one.
     */
    public static void updateShortcuts(Context context, int trainingId, int levelId, int nextDay, String color) {
        // ShortcutManager exists from API 25, so older devices get no shortcut.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return;
        }

        Intent intent = IntermediaryActivity.getIntent(context, PlanActivity.class.getName(), levelId, nextDay);
        // Launcher shortcuts must carry an action.
        intent.setAction(Intent.ACTION_VIEW);

        // nextDay is formatted into day_n with the app's locale, so the number matches the rest of
        // the text.
        String label = String.format(getCurrentLocale(context), context.getString(R.string.day_n), nextDay);
        // The id carries only the training, so training 3 always maps to training_3, and a later
        // call replaces that shortcut instead of adding another.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, "training_" + trainingId)
                .setShortLabel(label)
                .setLongLabel(label)
                .setIntent(intent);
        // getIdentifier returns 0 for a missing drawable; the shortcut is then built without an
        // icon.
        int iconId = context.getResources().getIdentifier("ic_" + color + "_empty", "drawable", context.getPackageName());
        if (iconId != 0) {
            builder.setIcon(Icon.createWithResource(context, iconId));
        }
        shortcutManager.addDynamicShortcuts(Collections.singletonList(builder.build()));
    }
}
