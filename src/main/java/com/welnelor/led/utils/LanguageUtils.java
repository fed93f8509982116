package com.welnelor.led.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's languages, and switching the whole app to one of them.
 */
public class LanguageUtils {
    public static final Locale CHINA = Locale.SIMPLIFIED_CHINESE;
    public static final Locale US = Locale.US;
    public static final Locale JAPAN = Locale.JAPAN;
    public static final Locale GERMANY = Locale.GERMANY;
    public static final Locale Holland = new Locale("nl", "NL");
    public static final Locale Russia = new Locale("ru", "RU");
    public static final Locale TAIWAN = Locale.TAIWAN;
    public static final Locale CZECH = new Locale("cs", "CZ");

    /**
     * Makes locale the default and puts it in the configuration of the application's resources and
     * of context's, so the given screen and every screen opened later use it.
     */
    public static void setLanguage(Context context, Locale locale) {
        Locale.setDefault(locale);
        apply(context.getApplicationContext().getResources(), locale);
        apply(context.getResources(), locale);
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
