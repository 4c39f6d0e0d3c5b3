/*
 * Applies a theme picked in settings. It stores the new name under "theme" with a "theme_changed"
 * flag, sets the matching style on the activity, and then either recreates the activity or changes
 * the default night mode. Recreation is used when the old theme is in the same dark or light
 * family as the new one; across families, the night mode switch is used instead.
 */
package app.ui.listeners;

import android.content.SharedPreferences;

import androidx.preference.Preference;

import androidx.appcompat.app.AppCompatDelegate;

import de.garsalio.warreport.R;
import de.garsalio.warreport.SettingsFragment;

public final class ThemePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final SharedPreferences preferences;

    public ThemePreferenceChangeListener(SettingsFragment fragment, SharedPreferences preferences) {
        this.fragment = fragment;
        this.preferences = preferences;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a String: another type throws ClassCastException, and null throws
        // NullPointerException at the switch below.
        String theme = (String) newValue;
        boolean dark;
        // The old value must be read before apply, because apply updates the in-memory preferences
        // at once and a later read would return the new theme.
        String oldTheme = preferences.getString("theme", "");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("theme", theme);
        // "theme_changed" is set on every change and is never cleared in this class.
        editor.putBoolean("theme_changed", true);
        editor.apply();
        // An empty string, the default when nothing is stored, counts as dark. For example, old ""
        // and new "dark_blue" leads to recreate.
        if (oldTheme != null) {
            dark = oldTheme.equals("dark_blue") || oldTheme.equals("dark_gold") || oldTheme.equals("");
        } else {
            dark = false;
        }

        // Any unknown value, including "", falls into the dark_gold branch. For example, old
        // "light_red" and new "dark_gold" gives dark = false, so MODE_NIGHT_YES is set.
        switch (theme) {
            case "dark_gold":
            default:
                fragment.requireActivity().setTheme(R.style.AppTheme_NoActionBar_DarkGold);
                // Moving from a dark theme recreates the activity; from a light or null one,
                // setDefaultNightMode(MODE_NIGHT_YES) is called instead.
                if (dark) {
                    fragment.requireActivity().recreate();
                } else {
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_YES
                    );
                }
                break;
            case "dark_blue":
                fragment.requireActivity().setTheme(R.style.AppTheme_NoActionBar_DarkBlue);
                if (dark) {
                    fragment.requireActivity().recreate();
                } else {
                    AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_YES
                    );
                }
                break;
            case "light_blue":
                fragment.requireActivity().setTheme(R.style.AppTheme_NoActionBar_LightBlue);
                // From light to light the activity is recreated, from other themes setDefaultNightMode(MODE_NIGHT_NO) is
                // called; with a null old theme only setTheme runs.
                if (oldTheme != null) {
                    // For example, old "dark_gold" and new "light_blue" is not in the light pair,
                    // so MODE_NIGHT_NO is set; an old value of "" does the same.
                    if (oldTheme.equals("light_blue") || oldTheme.equals("light_red")) {
                        fragment.requireActivity().recreate();
                    } else {
                        AppCompatDelegate.setDefaultNightMode(
                                AppCompatDelegate.MODE_NIGHT_NO
                        );
                    }
                }
                break;
            case "light_red":
                fragment.requireActivity().setTheme(R.style.AppTheme_NoActionBar_LightRed);
                if (oldTheme != null) {
                    if (oldTheme.equals("light_blue") || oldTheme.equals("light_red")) {
                        fragment.requireActivity().recreate();
                    } else {
                        AppCompatDelegate.setDefaultNightMode(
                                AppCompatDelegate.MODE_NIGHT_NO
                        );
                    }
                }
                break;
        }

        // Returning true also lets the preference store the value itself.
        return true;
    }
}
