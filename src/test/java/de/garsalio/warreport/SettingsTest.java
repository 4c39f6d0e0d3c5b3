package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.SwitchPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

/** Theme, language and analytics in Settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SettingsTest {
    private final ActivityController<MainActivity> controller = launchAlone();

    /**
     * Robolectric leaves the activities of earlier tests alive, and a night-mode change would
     * recreate them too: a new process has none.
     */
    private static ActivityController<MainActivity> launchAlone() {
        try {
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((java.util.Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Screens.launch();
    }

    /** Ends the activity, as leaving the app would: it would otherwise follow the next test's night mode. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private static MainActivity openSettings(MainActivity activity) {
        activity.findViewById(R.id.navigation_settings).performClick();
        Screens.idleUntil(() -> Screens.nav(activity).getCurrentDestination().getId() == R.id.navigation_settings);
        return activity;
    }

    /** Play Core keeps its manager, with the listeners of earlier tests, in a static field: a new one, as a new process has. */
    private static void freshPlayCore() throws ReflectiveOperationException {
        Field manager = Class.forName("com.google.android.play.core.splitinstall.k").getDeclaredField("a");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @Test
    public void themeChangeRecreatesTheActivityInTheChosenStyle() {
        MainActivity gold = openSettings(controller.get());

        PreferenceRows.tap(gold, "Theme");
        PreferenceRows.choose("Dark blue");
        MainActivity blue = controller.get();
        assertNotSame(gold, blue);
        assertEquals(R.style.AppTheme_NoActionBar_DarkBlue, (int) shadowOf(blue).callGetThemeResId());

        PreferenceRows.tap(blue, "Theme");
        PreferenceRows.choose("Light red");
        MainActivity red = controller.get();
        assertNotSame(blue, red);
        assertEquals(R.style.AppTheme_NoActionBar_LightRed, (int) shadowOf(red).callGetThemeResId());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals("light_red", red.getSharedPreferences("war_report_preferences", 0).getString("theme", null));
    }

    @Test
    public void languageChangeAfterVisitingFaqShowsGerman() throws ReflectiveOperationException {
        freshPlayCore();
        MainActivity english = openSettings(controller.get());
        PreferenceRows.tap(english, "FAQ");
        english.onSupportNavigateUp();
        Screens.idleUntil(() -> Screens.nav(english).getCurrentDestination().getId() == R.id.navigation_settings);

        PreferenceRows.tap(english, "Language");
        PreferenceRows.choose("Deutsch");
        Screens.idleUntil(() -> controller.get() != english);
        MainActivity german = controller.get();
        assertEquals("de", german.getSharedPreferences("war_report_preferences", 0).getString("app_language", null));
        assertTrue(PreferenceRows.shows(german, "Sprache"));
        assertTrue(PreferenceRows.shows(german, "Deutsch"));
    }

    /** What the app last handed to Firebase: its real state is kept per process, across tests. */
    @Implements(FirebaseAnalytics.class)
    public static class Collection {
        static Boolean enabled;

        @Implementation
        protected void setAnalyticsCollectionEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    @Config(instrumentedPackages = "com.google.firebase.analytics", shadows = Collection.class)
    public void analyticsOffStopsCollectionAndStaysOffWhenSettingsOpensAgain() {
        MainActivity activity = openSettings(controller.get());
        assertEquals(true, Collection.enabled);

        PreferenceRows.tap(activity, "Anonymous usage statistics");
        assertEquals(false, Collection.enabled);

        activity.findViewById(R.id.navigation_search).performClick();
        openSettings(activity);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        assertFalse(((SwitchPreference) settings.findPreference("analytics")).isChecked());
    }
}
