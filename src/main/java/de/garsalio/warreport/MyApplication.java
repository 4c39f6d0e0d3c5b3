/*
 * Applies the user's stored settings at app start. attachBaseContext wraps the base context in a
 * configuration whose locale comes from the stored app language, so every resource lookup uses
 * that language. onCreate clears the clan-list-loaded flag and sets the default night mode from
 * the stored theme. Both methods read the same private preferences file and keys that
 * MyClansFragment uses.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.Nullable;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.jakewharton.threetenabp.AndroidThreeTen;

import java.util.Locale;

public class MyApplication extends MultiDexApplication
{
    /**
     * These key and file names must match the ones in MyClansFragment, which reads the same
     * preferences file.
     */
    private static final String APP_LANGUAGE = "app_language";
    private static final String CLAN_LIST_LOADED = "clan_list_loaded";
    private static final String THEME = "theme";
    private static final String WAR_REPORT_PREFERENCES = "war_report_preferences";

    @Override
    public void attachBaseContext(Context base)
    {
        // Get stored app language
        final SharedPreferences preferences = base.getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);
        final Configuration overrideConfiguration = new Configuration();

        // Language present? Else use default language
        String storedLanguageCode = preferences.getString(APP_LANGUAGE, Locale.getDefault().getLanguage());

        if (storedLanguageCode != null)
        {
            // For example, a stored "de" becomes Locale("de"), so strings resolve in German
            // whatever the device locale is.
            overrideConfiguration.setLocale(new Locale(storedLanguageCode));
        }

        // The locale has to be set on the configuration before this call, because the app's
        // resources come from the context attached here.
        super.attachBaseContext(base.createConfigurationContext(overrideConfiguration));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // SplitCompat gets access to split modules only after the base context is attached,
            // and it runs only on API 21 and above.
            SplitCompat.install(this);
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Get stored selected theme
        final SharedPreferences preferences = getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);

        // Reset preferences on new start
        SharedPreferences.Editor editor = preferences.edit();
        // False makes MyClansFragment.submitClanList download every saved clan once per process
        // start, and then it sets the flag to true.
        editor.putBoolean(CLAN_LIST_LOADED, false);
        editor.apply();

        // Was a theme chosen?
        @Nullable String selectedTheme = preferences.getString(THEME, null);

        // Night mode: MODE_NIGHT_YES for dark themes, MODE_NIGHT_NO for light themes
        if (selectedTheme == null)
        {
            // With no stored theme, the app starts in dark mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else if (selectedTheme.equals("dark_blue"))
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else if (selectedTheme.equals("light_blue"))
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        else if (selectedTheme.equals("light_red"))
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        else
        {
            // Any theme name not matched above falls back to dark mode, the same as "dark_blue".
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // This sets up ThreeTen time-zone data, which is needed before its date-time classes are
        // used.
        AndroidThreeTen.init(this);
    }
}
