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
    public static final String ANALYTICS_PREF_KEY = "org.example.stats.KEY_ANALYTICS_PREFERENCE";
    private static final String WAR_REPORT_PREFERENCES = "war_report_preferences";
    private static final String THEME = "theme";
    private static final String RATE_COUNTER = "rate_counter";
    private static final String LANGUAGE_CHANGED = "language_changed";
    private static final String THEME_CHANGED = "theme_changed";
    private static final String RATE_DIALOG = "rate_dialog_fragment";
    private static final String CLAN_TAGS = "clan_tags";
    private static final String APP_LANGUAGE = "app_language";

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly. A listener
     * referenced nowhere else could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener;

    /**
     * Keeps analytics collection in step with the preference while the activity is alive. The
     * default of true matches the one read in onCreate, so a missing value means collection stays
     * enabled.
     */
    public void onAnalyticsPreferenceChanged(SharedPreferences p, String key) {
        if (key.equals(ANALYTICS_PREF_KEY)) {
            boolean newValue = p.getBoolean(key, true);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(newValue);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate, so preferences are read through the base context. The stored app
        // language wins; without one, the device's current language is used.
        SharedPreferences mPreferences = base.getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);
        Configuration config = new Configuration();
        String appLanguage = mPreferences.getString(APP_LANGUAGE, Locale.getDefault().getLanguage());
        if (appLanguage != null) {
            Locale locale = new Locale(appLanguage);
            config.setLocale(locale);
        }
        // Wrapping the base in a context built from this configuration makes every resource lookup
        // in the activity use the chosen locale.
        super.attachBaseContext(base.createConfigurationContext(config));
        // Lets this activity load code and resources from installed split modules. It needs the
        // context attached by the call above.
        SplitCompat.installActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences mPreferences = getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        boolean canUseAnalytics = mPreferences.getBoolean(ANALYTICS_PREF_KEY, true);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(canUseAnalytics);

        mPreferenceChangeListener = this::onAnalyticsPreferenceChanged;
        mPreferences.registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);

        // The theme must be set before super.onCreate and setContentView, or the views inflate
        // with the manifest theme. A missing or unknown value falls back to dark gold.
        String t = mPreferences.getString(THEME, null);
        if (t == null) {
            this.setTheme(R.style.AppTheme_NoActionBar_DarkGold);
        } else {
            if (t.equals("dark_blue")) {
                this.setTheme(R.style.AppTheme_NoActionBar_DarkBlue);
            } else if (t.equals("light_blue")) {
                this.setTheme(R.style.AppTheme_NoActionBar_LightBlue);
            } else if (t.equals("light_red")) {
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
        // These three destinations are top level, so the toolbar shows no Up arrow on them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(R.id.navigation_search, R.id.navigation_my_clans, R.id.navigation_settings).build();

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);
        // The launch intent goes through the same handling as intents delivered later.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        SharedPreferences mPreferences = getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        // Without extras nothing happens, and the rate counter is not increased.
        if (extras == null) {
            return;
        }
        // Only a clan tag arriving while neither change flag is set leads to the clan navigation
        // below. Every other intent with extras counts toward the rate prompt and takes the other
        // branch.
        if (!(extras.containsKey("clanTag")
                && !mPreferences.getBoolean(THEME_CHANGED, false)
                && !mPreferences.getBoolean(LANGUAGE_CHANGED, false))) {
            int i = mPreferences.getInt(RATE_COUNTER, 0);
            i++;
            mEditor.putInt(RATE_COUNTER, i);
            mEditor.apply();
            // Equality rather than >= means the dialog is shown once, on the tenth counted intent.
            // The counter keeps growing after that.
            if (i == 10) {
                RateAppDialogFragment rateAppDialogFragment = new RateAppDialogFragment();
                rateAppDialogFragment.show(getSupportFragmentManager(), RATE_DIALOG);
            }

            // apply() updates the in-memory values at once, so these reads already see the write
            // above. A set flag means the activity was recreated for a theme or language change;
            // both flags are cleared and the current screen stays.
            if (mPreferences.getBoolean(THEME_CHANGED, false)
                    || mPreferences.getBoolean(LANGUAGE_CHANGED, false)) {
                mEditor.putBoolean(THEME_CHANGED, false);
                mEditor.putBoolean(LANGUAGE_CHANGED, false);
                mEditor.apply();
            } else {
                String value = mPreferences.getString(CLAN_TAGS, "");
                // For an empty string TextUtils.split returns an empty array, so with no saved
                // clans there is no navigation. "#A,#B" gives two entries.
                ArrayList<String> clans = new ArrayList<>(Arrays.asList(TextUtils.split(value, ",")));
                if (!clans.isEmpty()) {
                    // Passes no clan tag.
                    SearchFragmentDirections.MyClansAction action = SearchFragmentDirections.myClansAction(null);
                    Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action);
                }
            }
        } else {
            // The key may be present with a null value; that case is ignored.
            String clanTag = extras.getString("clanTag");
            if (clanTag == null) {
                return;
            }

            // Each destination has its own generated MyClansAction, so the current destination
            // picks the directions class. Destinations not listed, or no current destination,
            // leave the tag unused.
            NavDestination mCurrentDestination = Navigation.findNavController(this, R.id.nav_host_fragment).getCurrentDestination();
            if (mCurrentDestination != null) {
                switch (mCurrentDestination.getId()) {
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
        // Falls back to the default Up handling when the nav graph has nothing to go back to.
        return navController.navigateUp() || super.onSupportNavigateUp();
    }
}
