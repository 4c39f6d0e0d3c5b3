/*
 * Hosts the app's bottom-tab navigation and routes incoming intents to the clan screen, applying
 * the stored language, theme and analytics choices. attachBaseContext sets the locale before the
 * activity is created. onCreate then picks the theme, inflates the layout, wires the toolbar and
 * bottom bar to one NavController, and passes the launch intent to onNewIntent. onNewIntent either
 * counts an ordinary launch toward the rating prompt and may open the saved clans, or navigates
 * from the current destination to the clan screen when a clanTag extra arrives. All settings live
 * in one private SharedPreferences file named by WAR_REPORT_PREFERENCES.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The main activity, which holds all data needed for the app navigation.<br>
 * This means there is a tab bar here, as well as the handling of the start intent.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Key of the analytics opt-in flag; both reads in this class treat a missing value as enabled.
     */
    public static final String ANALYTICS_PREF_KEY = "org.example.stats.KEY_ANALYTICS_PREFERENCE";
    private static final String WAR_REPORT_PREFERENCES = "war_report_preferences";
    private static final String THEME = "theme";
    /**
     * Counts intents handled by the first branch of onNewIntent; the rating dialog appears when it
     * reaches exactly 10.
     */
    private static final String RATE_COUNTER = "rate_counter";
    /**
     * Flags read and cleared by onNewIntent: while either is true, an incoming intent only resets
     * them, and it neither opens the saved clans nor follows a clanTag extra.
     */
    private static final String LANGUAGE_CHANGED = "language_changed";
    private static final String THEME_CHANGED = "theme_changed";
    private static final String RATE_DIALOG = "rate_dialog_fragment";
    /**
     * Comma-separated list of saved clan tags; only whether it is empty matters here.
     */
    private static final String CLAN_TAGS = "clan_tags";
    private static final String APP_LANGUAGE = "app_language";

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Held in a field because SharedPreferences keeps only a weak reference to registered
     * listeners, so a lambda held nowhere else could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener;

    /**
     * Keeps Firebase collection in step with the opt-in flag whenever any key in the preferences
     * file changes, ignoring all other keys. It relies on onCreate having set mFirebaseAnalytics
     * before the listener is registered.
     */
    public void onAnalyticsPreferenceChanged(SharedPreferences preferences, String key) {
        if (key.equals(ANALYTICS_PREF_KEY)) {
            boolean newValue = preferences.getBoolean(key, true);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(newValue);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        SharedPreferences preferences = base.getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);
        Configuration config = new Configuration();
        // Falls back to the device language when none is stored, so by default the device's
        // language stays in effect.
        String appLanguage = preferences.getString(APP_LANGUAGE, Locale.getDefault().getLanguage());
        if (appLanguage != null) {
            Locale locale = new Locale(appLanguage);
            config.setLocale(locale);
        }
        // The override configuration has to be in place before the base context is attached, so
        // that resources resolve in the chosen language.
        super.attachBaseContext(base.createConfigurationContext(config));
        // Called after super so the activity's context exists; it makes the resources of installed
        // on-demand feature modules available to this activity.
        SplitCompat.installActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences preferences = getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        boolean canUseAnalytics = preferences.getBoolean(ANALYTICS_PREF_KEY, true);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(canUseAnalytics);

        mPreferenceChangeListener = this::onAnalyticsPreferenceChanged;
        preferences.registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);

        String theme = preferences.getString(THEME, null);
        // The theme must be set before super.onCreate and setContentView, since views inflated
        // afterwards take their attributes from it. Both a missing value and an unrecognised name
        // fall back to DarkGold.
        if (theme == null) {
            this.setTheme(R.style.AppTheme_NoActionBar_DarkGold);
        } else {
            if (theme.equals("dark_blue")) {
                this.setTheme(R.style.AppTheme_NoActionBar_DarkBlue);
            } else if (theme.equals("light_blue")) {
                this.setTheme(R.style.AppTheme_NoActionBar_LightBlue);
            } else if (theme.equals("light_red")) {
                this.setTheme(R.style.AppTheme_NoActionBar_LightRed);
            } else {
                this.setTheme(R.style.AppTheme_NoActionBar_DarkGold);
            }
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // These three destinations count as top level, so the toolbar shows no Up arrow on them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(R.id.navigation_search, R.id.navigation_my_clans, R.id.navigation_settings).build();

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);
        // Sends the launch intent through the same handling as later intents; it runs after
        // navigation is wired so that onNewIntent can navigate.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        SharedPreferences preferences = getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Intents without extras are not counted and trigger no navigation.
        if (extras == null) {
            return;
        }
        // Takes the counting branch unless a clanTag extra is present and neither flag is set. For
        // example, a launch whose extras lack clanTag is counted. A clanTag extra arriving while
        // the theme flag is set is also counted, and it only clears the flags.
        if (!(extras.containsKey("clanTag")
                && !preferences.getBoolean(THEME_CHANGED, false)
                && !preferences.getBoolean(LANGUAGE_CHANGED, false))) {
            int rateCounter = preferences.getInt(RATE_COUNTER, 0);
            rateCounter++;
            editor.putInt(RATE_COUNTER, rateCounter);
            editor.apply();
            // Equality rather than a threshold shows the dialog once, on the tenth counted intent;
            // later counts are above 10 and do not match again.
            if (rateCounter == 10) {
                RateAppDialogFragment rateAppDialogFragment = new RateAppDialogFragment();
                rateAppDialogFragment.show(getSupportFragmentManager(), RATE_DIALOG);
            }

            if (preferences.getBoolean(THEME_CHANGED, false)
                    || preferences.getBoolean(LANGUAGE_CHANGED, false)) {
                editor.putBoolean(THEME_CHANGED, false);
                editor.putBoolean(LANGUAGE_CHANGED, false);
                editor.apply();
            } else {
                String value = preferences.getString(CLAN_TAGS, "");
                // TextUtils.split returns an empty array for an empty string, so with no saved
                // clans the app stays on its start destination. Otherwise it opens the clan screen
                // with no preselected tag.
                ArrayList<String> clans = new ArrayList<>(Arrays.asList(TextUtils.split(value, ",")));
                if (!clans.isEmpty()) {
                    SearchFragmentDirections.MyClansAction action = SearchFragmentDirections.myClansAction(null);
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action);
                }
            }
        } else {
            String clanTag = extras.getString("clanTag");
            // The clanTag key can map to null; then nothing happens.
            if (clanTag == null) {
                return;
            }

            NavDestination currentDestination = Navigation.findNavController(this, R.id.nav_host_fragment).getCurrentDestination();
            if (currentDestination != null) {
                // Each destination has its own generated Directions class, so each case builds its
                // own myClansAction. A destination not listed here leaves the app where it is.
                switch (currentDestination.getId()) {
                    case R.id.navigation_search: {
                        SearchFragmentDirections.MyClansAction action = SearchFragmentDirections.myClansAction(clanTag);
                        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action);
                        break;
                    }
                    case R.id.navigation_settings: {
                        SettingsFragmentDirections.MyClansAction action = SettingsFragmentDirections.myClansAction(clanTag);
                        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action);
                        break;
                    }
                    case R.id.navigation_war: {
                        WarFragmentDirections.MyClansAction action = WarFragmentDirections.myClansAction(clanTag);
                        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action);
                        break;
                    }
                    case R.id.navigation_war_log: {
                        WarLogFragmentDirections.MyClansAction action = WarLogFragmentDirections.myClansAction(clanTag);
                        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action);
                        break;
                    }
                    case R.id.navigation_about: {
                        AboutFragmentDirections.MyClansAction action = AboutFragmentDirections.myClansAction(clanTag);
                        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action);
                        break;
                    }
                    case R.id.navigation_my_clans: {
                        MyClansFragmentDirections.MyClansAction action = MyClansFragmentDirections.myClansAction(clanTag);
                        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action);
                        break;
                    }
                }
            }
        }
    }



    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Lets the NavController pop its back stack first, and falls back to the default behaviour
        // when it has nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp();
    }
}
