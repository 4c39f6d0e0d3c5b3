/*
 * Robolectric tests of the clan war notification and the pieces that drive it. These are the
 * Notifications settings screen that switches it on and picks a clan, the NotificationService
 * started with the captured intent, and the AutoStart boot receiver. The helpers reach Settings >
 * Notifications through the real navigation, imitate a list dialog choice, run the service with a
 * ServiceController, and inflate the posted notification's RemoteViews to read their visible
 * texts. switchOnForSecondClan has to come before run, because run is given the start intent it
 * captured. One test replaces RetrofitClientInstance's static retrofit field by reflection with a
 * client for a local HttpServer, and resets the field in a finally block.
 */
package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * JUnit builds a new instance for each test, so these fields are read once per test from the
     * application set up for it.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The manager is shadowed in the tests to read back the notification posted under id 1.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private SharedPreferences prefs() {
        return app.getSharedPreferences("war_report_preferences", Context.MODE_PRIVATE);
    }

    /** Settings > Notifications with two saved clans. */
    private NotificationsFragment openNotifications() {
        // commit() saves the two clans before launch so the rule list can offer them.
        prefs().edit().putString("clan_tags", "AAA111,BBB111").putString("clan_names", "Iron Wolves,Iron Eagles").commit();
        MainActivity activity = Screens.launch().get();
        activity.findViewById(R.id.navigation_settings).performClick();
        // Navigation commits its fragment transactions on the main looper, so the tests wait for
        // each screen before using it.
        Screens.idleUntil(() -> current(activity) instanceof SettingsFragment);
        ((PreferenceFragmentCompat) current(activity)).findPreference("notifications").performClick();
        Screens.idleUntil(() -> current(activity) instanceof NotificationsFragment);
        return (NotificationsFragment) current(activity);
    }

    /**
     * The NavHostFragment's primary navigation fragment is the destination currently shown.
     */
    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** What the list dialog does with the entry tapped. */
    private static void choose(ListPreference list, String value) {
        // The change listener can refuse a value by returning false, and then nothing is stored,
        // just as when an entry is tapped.
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
    }

    private Intent switchOnForSecondClan(NotificationsFragment fragment) {
        // The clan is chosen before the switch is turned on so that the start intent names BBB111.
        choose(fragment.findPreference("rule"), "BBB111");
        ((SwitchPreferenceCompat) fragment.findPreference("notifications")).performClick();
        // The idle runs the click's work. The shadow records each started service, and
        // getNextStartedService takes the oldest recorded one, or null if there is none.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    private ServiceController<NotificationService> run(Intent start) {
        // create() and then onStartCommand with flags 0 and startId 1. Later deliveries to the
        // same service pass startIds 2 and 3.
        return Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
    }

    /** The visible texts of the collapsed view, then " | " and those of the expanded one ("-" if none). */
    private String shown() {
        // An empty string stands for "no notification posted".
        Notification notification = shadowOf(notifications).getNotification(1);
        if (notification == null) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        // Collapsed view first, then expanded. With no expanded view, the result looks like "A;B;
        // | - | ".
        for (RemoteViews views : new RemoteViews[]{notification.contentView, notification.bigContentView}) {
            if (views == null) {
                texts.append("-");
            } else {
                // apply inflates the RemoteViews into real views under a throwaway FrameLayout
                // parent.
                collect(views.apply(app, new FrameLayout(app)), texts);
            }
            texts.append(" | ");
        }
        // The left-to-right and right-to-left marks U+200E and U+200F are removed so the texts
        // compare as plain strings.
        return texts.toString().replaceAll("[\u200e\u200f]", "");
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Every TextView adds its text plus ";", including an empty text.
            texts.append(((TextView) view).getText()).append(";");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void switchOnStartsTheServiceForTheChosenClan() {
        Intent start = switchOnForSecondClan(openNotifications());

        assertEquals("start_foreground_service", start.getAction());
        assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
        assertEquals("BBB111", start.getStringExtra("selected_clan_tag"));
        // The default of true means this assert also fails when the extra is missing.
        assertFalse(start.getBooleanExtra("time_only", true));
        assertEquals("en", start.getStringExtra("app_language"));
        assertEquals("BBB111", prefs().getString("selected_clan_tag", null));
        assertFalse(prefs().getBoolean("time_only", true));
    }

    @Test
    public void serviceShowsTheClansWarAndOpensIt() {
        NotificationsFragment fragment = openNotifications();
        ServiceController<NotificationService> service = run(switchOnForSecondClan(fragment));
        // " vs " appears only once the war data has replaced the first content.
        Screens.idleUntil(() -> shown().contains(" vs "));

        String shown = shown();
        // The collapsed view starts with the clan, " vs ", and the opponent, followed by the
        // R.string.ends label.
        assertTrue(shown, shown.startsWith("Iron Eagles vs Red Foxes;" + app.getString(R.string.ends)));
        assertTrue(shown, shown.contains("Iron Eagles;6/10;" + app.getString(R.string.battle_day) + ";13;"));
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("War Report Notification Channel", notification.getChannelId());
        // The tap intent carries clanTag, which MyClansTest shows opens that clan's war.
        assertEquals("BBB111", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("clanTag"));

        // Time only: the list restarts the service, which drops the expanded view.
        choose(fragment.findPreference("frequency"), "true");
        // Changing the frequency while switched on queues a new start intent with time_only set to
        // true.
        Intent restart = shadowOf(app).getNextStartedService();
        assertTrue(restart.getBooleanExtra("time_only", false));
        // The restart goes to the same running service instance with startId 2.
        service.withIntent(restart).startCommand(0, 2);
        // Ending in "- | " means the posted notification has no expanded view.
        Screens.idleUntil(() -> shown().startsWith("Iron Eagles vs Red Foxes;") && shown().endsWith("- | "));
    }

    @Test
    public void errorAnswerShowsItsText() {
        // No time_only extra is given here, only the action and the tag.
        run(new Intent(app, NotificationService.class).setAction("start_foreground_service").putExtra("selected_clan_tag", "EEE111"));
        Screens.idleUntil(() -> shown().contains(app.getString(R.string.war_log_not_public)));
    }

    @Test
    public void answersWithoutAClanLeaveTheNotificationOrShowTheirError() throws Exception {
        StandInApi.url();
        // in front of the API, as a proxy may answer: first an empty list, then HTTP 503
        int[] status = {200};
        // served counts finished exchanges so the test can wait for exactly one answer.
        AtomicInteger served = new AtomicInteger();
        // Port 0 on the loopback address lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A 200 status returns an empty JSON list, and any other status returns an empty
            // object.
            byte[] body = (status[0] == 200 ? "[]" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            served.incrementAndGet();
        });
        server.start();
        // The static field is overwritten so that the service's requests go to this server.
        Field retrofit = RetrofitClientInstance.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort())
                .addConverterFactory(GsonConverterFactory.create()).build());
        try {
            Intent start = new Intent(app, NotificationService.class).setAction("start_foreground_service").putExtra("selected_clan_tag", "BBB111");
            ServiceController<NotificationService> service = run(start);
            // This is the notification as posted before any answer arrives.
            String loading = shown();
            Screens.idleUntil(() -> served.get() == 1);
            Screens.settle();
            // Even after the answer and a further second, an empty list leaves the notification
            // exactly as it was.
            assertEquals(loading, shown());

            status[0] = 503;
            // The same start intent delivered again with startId 2 makes a new request, which now
            // receives 503.
            service.withIntent(start).startCommand(0, 2);
            Screens.idleUntil(() -> shown().contains(app.getString(R.string.unavailable_maintenance)));
            // Without clan data, the collapsed view starts with the requested tag in its "#" form.
            assertTrue(shown(), shown().startsWith("#BBB111;"));
        } finally {
            // The finally block runs even when an assert fails, so the field is cleared and the
            // server stopped for the next test.
            retrofit.set(null, null);
            server.stop(0);
        }
    }

    @Test
    public void bootCompletedStartsTheServiceAgainOnlyForASavedClan() {
        // Without a saved selected_clan_tag, the receiver starts nothing.
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        prefs().edit().putString("selected_clan_tag", "BBB111").putBoolean("time_only", true).commit();
        // With a saved clan, the receiver builds the start intent from the preferences, including
        // time_only.
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("start_foreground_service", start.getAction());
        assertEquals("BBB111", start.getStringExtra("selected_clan_tag"));
        assertTrue(start.getBooleanExtra("time_only", false));
    }

    @Test
    public void switchOffStopsTheServiceForGood() {
        NotificationsFragment fragment = openNotifications();
        ServiceController<NotificationService> service = run(switchOnForSecondClan(fragment));
        // Waiting for the badges as well ensures Glide's repost has happened before anything else
        // changes.
        Screens.idleUntil(() -> shown().startsWith("Iron Eagles vs") && badgesShown());
        // The screen comes on: the service refreshes at once and keeps one refresh loop.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // A list changed while on restarts the running service.
        choose(fragment.findPreference("rule"), "AAA111");
        // The restart intent queued by the rule change is delivered with startId 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        Screens.idleUntil(() -> shown().startsWith("Iron Wolves vs") && badgesShown());

        ((SwitchPreferenceCompat) fragment.findPreference("notifications")).performClick();
        // Switching off queues a stop intent and clears the saved clan, so a reboot would not
        // start the service again.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("stop_foreground_service", stop.getAction());
        assertNull(prefs().getString("selected_clan_tag", null));
        // The stop intent with startId 3 makes the service stop itself. destroy() then removes
        // notification 1.
        service.withIntent(stop).startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(shadowOf(notifications).getNotification(1));

        // No refresh loop of either start outlives the service: 11 minutes on, a request made after
        // any stray one has had its answer, and still no notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        AtomicBoolean answered = new AtomicBoolean();
        // The callback records either outcome, since only the timing of the answer matters, not
        // its content.
        RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).getAllClans(0, "#AAA111").enqueue(new Callback<List<Clan>>() {
            @Override
            public void onResponse(Call<List<Clan>> call, Response<List<Clan>> response) {
                answered.set(true);
            }

            @Override
            public void onFailure(Call<List<Clan>> call, Throwable t) {
                answered.set(true);
            }
        });
        Screens.idleUntil(answered::get);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    /** Glide has put both badges into the expanded view (it posts the notification again then). */
    private boolean badgesShown() {
        // Returns false until a notification with an expanded view has been posted.
        Notification notification = shadowOf(notifications).getNotification(1);
        if (notification == null || notification.bigContentView == null) {
            return false;
        }
        // The expanded view is inflated fresh, so the ImageViews hold whatever bitmaps the
        // RemoteViews currently set.
        View expanded = notification.bigContentView.apply(app, new FrameLayout(app));
        return ((ImageView) expanded.findViewById(R.id.clan_badge)).getDrawable() != null
                && ((ImageView) expanded.findViewById(R.id.opponent_badge)).getDrawable() != null;
    }
}
