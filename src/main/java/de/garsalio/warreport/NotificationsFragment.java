/*
 * Builds the notification settings from XML, then in onCreate fills the clan and mode lists from
 * the shared preferences and checks the switch when a clan tag is saved. Changes reach
 * onNotificationsPreferenceChange, directly or through onListPreferenceChange, which reads all
 * three settings, stores them and sends a start or stop intent to NotificationService. Turning the
 * switch on can show a battery optimization dialog; as its NoticeDialogListener, the fragment
 * opens the system exemption list on a positive answer.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;


import app.ui.listeners.NotificationFrequencyPreferenceChangeListener;
import app.ui.listeners.NotificationsPreferenceChangeListener;

import java.util.Locale;

/**
 * Turns the ongoing war notification on or off. The "rule" list chooses the saved clan, the
 * "frequency" list whether only the time is shown. The chosen values are kept in
 * war_report_preferences, where AutoStart reads them after boot.
 */
public class NotificationsFragment extends PreferenceFragmentCompat implements PMSettingsDialogFragment.NoticeDialogListener {

    /**
     * Shared preferences file for this screen's state; the clan tag, time-only and language keys
     * below also name the intent extras sent to NotificationService.
     */
    private static final String WAR_REPORT_PREFERENCES = "war_report_preferences";
    private static final String CLAN_TAGS = "clan_tags";
    private static final String CLAN_NAMES = "clan_names";
    private static final String APP_LANGUAGE = "app_language";
    private static final String SELECTED_CLAN_TAG = "selected_clan_tag";
    private static final String TIME_ONLY = "time_only";
    /**
     * Intent actions that tell NotificationService to start or to stop.
     */
    private static final String START_FOREGROUND_SERVICE = "start_foreground_service";
    private static final String STOP_FOREGROUND_SERVICE = "stop_foreground_service";
    /**
     * Keys of the three preferences in notification_preferences.
     */
    private static final String NOTIFICATIONS = "notifications";
    private static final String RULE = "rule";
    private static final String FREQUENCY = "frequency";
    private static final String PM_SETTINGS_DIALOG = "pm_settings_dialog_fragment";

    /**
     * Turns a theme color attribute into a color int: a referenced resource id goes to
     * ContextCompat.getColor, and without one the resolved data field is passed in its place.
     */
    private static int resolveColorAttr(Context context, int colorAttr) {
        TypedValue typedValue = resolveThemeAttr(context, colorAttr);
        return ContextCompat.getColor(context, typedValue.resourceId != 0 ? typedValue.resourceId : typedValue.data);
    }

    /**
     * resolveAttribute with true follows references to the final value; an attribute missing from
     * the theme leaves the new TypedValue with resourceId 0.
     */
    private static TypedValue resolveThemeAttr(Context context, int attrRes) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.notification_preferences, rootKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs onCreatePreferences, so the findPreference calls below see the
        // inflated preferences.
        super.onCreate(savedInstanceState);

        SwitchPreferenceCompat notificationsSwitch = findPreference(NOTIFICATIONS);
        ListPreference rulePreference = findPreference(RULE);
        ListPreference frequencyPreference = findPreference(FREQUENCY);

        // If any of the three keys is missing from the XML, no values or listeners are set.
        if (notificationsSwitch != null && rulePreference != null && frequencyPreference != null) {
            // The three preferences are not persisted: war_report_preferences is their only store.
            // A saved selected_clan_tag means the notification is on.
            SharedPreferences sharedPreferences = requireContext().getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);
            String selectedClanTag = sharedPreferences.getString(SELECTED_CLAN_TAG, null);

            // Tags (without "#") and names of the saved clans, paired by index.
            String[] clanTags = TextUtils.split(sharedPreferences.getString(CLAN_TAGS, ""), ",");
            // TextUtils.split returns an empty array for an empty string, so no saved clans gives
            // two empty lists; "AAA111,BBB111" gives two tags.
            String[] clanNames = TextUtils.split(sharedPreferences.getString(CLAN_NAMES, ""), ",");
            rulePreference.setEntries(clanNames);
            rulePreference.setEntryValues(clanTags);
            // Otherwise the first saved clan is preselected, so switching on has a tag to save;
            // with no clans the value stays unset.
            if (selectedClanTag != null) {
                rulePreference.setValue(selectedClanTag);
            } else if (clanTags.length > 0) {
                rulePreference.setValue(clanTags[0]);
            }

            String[] entries = {
                    getResources().getString(R.string.notification_full),
                    getResources().getString(R.string.notification_time_only)
            };
            // Booleans as strings, read back with Boolean.parseBoolean when the mode changes.
            String[] entryValues = {"false", "true"};
            frequencyPreference.setEntries(entries);
            frequencyPreference.setEntryValues(entryValues);
            // time_only defaults to false, which selects the full entry.
            frequencyPreference.setValue(String.valueOf(sharedPreferences.getBoolean(TIME_ONLY, false)));

            notificationsSwitch.setChecked(selectedClanTag != null);
            // Without a saved clan there is nothing to follow; a switch that is on can still be
            // turned off.
            notificationsSwitch.setEnabled(selectedClanTag != null || clanTags.length > 0);

            // One listener is shared by the switch and the rule list; the frequency list gets its
            // own, built from the fragment and that list.
            NotificationsPreferenceChangeListener listener = new NotificationsPreferenceChangeListener(this, notificationsSwitch, rulePreference, frequencyPreference);
            notificationsSwitch.setOnPreferenceChangeListener(listener);
            rulePreference.setOnPreferenceChangeListener(listener);
            frequencyPreference.setOnPreferenceChangeListener(new NotificationFrequencyPreferenceChangeListener(this, frequencyPreference));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_up_arrow));
        }

        // The list is painted with the theme's card view background color.
        int color = resolveColorAttr(requireContext(), R.attr.colorCardViewBackground);
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        requireActivity().findViewById(R.id.toolbarBorderBottom).setVisibility(View.VISIBLE);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(null);
        }
    }

    /**
     * Called before the changed preference takes newValue, so the changed one is read from
     * newValue and the others from their current values. On: saves the clan and mode and
     * (re)starts the service with them. Switched off: forgets the clan, so nothing restarts after
     * boot, and stops the service. A list changed while off only changes the list.
     */
    public void onNotificationsPreferenceChange(SwitchPreferenceCompat switchPreference, ListPreference rulePreference, ListPreference frequencyPreference, Preference preference, Object newValue) {
        // newValue is a Boolean for the switch and a String for the lists. For example, switching
        // on with rule value "AAA111" and frequency "true" gives enabled true, clanTag AAA111 and
        // timeOnly true.
        boolean enabled = preference == switchPreference ? (Boolean) newValue : switchPreference.isChecked();
        String clanTag = preference == rulePreference ? (String) newValue : rulePreference.getValue();
        boolean timeOnly = Boolean.parseBoolean(preference == frequencyPreference ? (String) newValue : frequencyPreference.getValue());

        Context context = requireContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);
        Intent notificationIntent = new Intent(context, NotificationService.class);

        if (enabled) {
            // apply updates the in-memory values at once and writes to disk in the background.
            sharedPreferences.edit()
                    .putString(SELECTED_CLAN_TAG, clanTag)
                    .putBoolean(TIME_ONLY, timeOnly)
                    .apply();

            notificationIntent.putExtra(SELECTED_CLAN_TAG, clanTag);
            notificationIntent.putExtra(TIME_ONLY, timeOnly);
            // Without a chosen app language, the device locale's language code, such as "en", is
            // sent.
            notificationIntent.putExtra(APP_LANGUAGE, sharedPreferences.getString(APP_LANGUAGE, Locale.getDefault().getLanguage()));
            notificationIntent.setAction(START_FOREGROUND_SERVICE);
            // From Android O a service started this way must become a foreground service, so
            // startForegroundService is used there and startService before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(notificationIntent);
            } else {
                context.startService(notificationIntent);
            }

            // The refresh loop only keeps running when the system does not restrict the app.
            if (preference == switchPreference && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Reached only when the switch itself was just turned on, on API 23 or later; a
                // list changed while on restarts the service without the dialog.
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                    new PMSettingsDialogFragment().show(getChildFragmentManager(), PM_SETTINGS_DIALOG);
                }
            }
        } else if (preference == switchPreference) {
            // The mode is kept; only the missing tag marks the off state for the next onCreate.
            sharedPreferences.edit().remove(SELECTED_CLAN_TAG).apply();

            // The stop reaches the service as an intent with the stop action, sent with plain
            // startService.
            notificationIntent.setAction(STOP_FOREGROUND_SERVICE);
            context.startService(notificationIntent);
        }
    }

    /**
     * The frequency list: handled like the other notification preferences.
     */
    public void onListPreferenceChange(ListPreference listPreference, Preference preference, Object newValue) {
        // The switch and rule list are looked up by key on each call; when preference is the
        // frequency list, the new mode comes from newValue.
        onNotificationsPreferenceChange(findPreference(NOTIFICATIONS), findPreference(RULE), listPreference, preference, newValue);
    }

    @Override
    public void onDialogPositiveClick() {
        // Opens the system list of apps and their battery optimization state.
        startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    @Override
    public void onDialogNegativeClick() {
    }
}
