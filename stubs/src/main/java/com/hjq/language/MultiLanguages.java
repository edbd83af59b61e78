// Stand-in for getActivity's MultiLanguages (not served by any registry here): only the members the
// project calls. The chosen language is kept in the app's shared preferences; attach() applies it.
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public final class MultiLanguages {

    private static final String PREFS = "language_setting";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";

    private MultiLanguages() {}

    public static void init(Application application) {
        Locale locale = getAppLanguage(application);
        Locale.setDefault(locale);
        updateResources(application.getResources(), locale);
    }

    /** Wraps the context so that its resources use the chosen language. */
    public static Context attach(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getAppLanguage(context));
        return context.createConfigurationContext(config);
    }

    /** The chosen language, or the system's when none was chosen. */
    public static Locale getAppLanguage(Context context) {
        SharedPreferences prefs = prefs(context);
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (TextUtils.isEmpty(language)) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""));
    }

    /** Keeps the language and applies it to the context's resources; true when it changed. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        boolean changed = !locale.equals(getAppLanguage(context));
        prefs(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .apply();
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            updateResources(context.getApplicationContext().getResources(), locale);
        }
        return changed;
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
