package prirolix.backworkout.armsexercise.upperbodyworkout.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app language: the "language" default preference that the settings screens write, or the
 * system language while none is stored.
 */
public class LocaleUtils {

    private static final String LANGUAGE = "language";

    /**
     * The stored language code, or the system language when the user never chose one or chose the
     * system default (stored as "").
     */
    public static String getCustomLocale(Context context) {
        String language = getStoredLanguage(context);
        return language != null ? language : getSystemLocale().getLanguage();
    }

    public static Locale getCurrentLocale(Context context) {
        String language = getStoredLanguage(context);
        if (language != null) {
            // Uses the stored code as a language only; no country is set.
            return new Locale(language);
        }
        return getSystemLocale();
    }

    private static String getStoredLanguage(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString(LANGUAGE, null);
        return language == null || language.isEmpty() ? null : language;
    }

    /**
     * Returns a context whose resources use the stored language, for attachBaseContext. Without a
     * stored language the base context is returned as it is.
     */
    public static Context wrap(Context base) {
        String language = getStoredLanguage(base);
        if (language == null) {
            return base;
        }
        Locale locale = new Locale(language);
        // Changes the default for the whole process, so default-locale formatting follows the app
        // language too.
        Locale.setDefault(locale);
        // A copy, so the base context's configuration stays as it was.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Locale getSystemLocale() {
        // The device language, not that of a context wrapped by wrap.
        Configuration configuration = Resources.getSystem().getConfiguration();
        // getLocales exists from Android 7; entry 0 is the most preferred language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
