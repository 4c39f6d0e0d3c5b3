/*
 * Keeps an ongoing foreground notification that shows the current war of one clan, and refreshes
 * it from a server on a ten-minute loop. onCreate registers the screen receiver, creates the
 * channel and builds the notification builder with a "loading" text. onStartCommand needs that
 * builder, stores the clan tag and display mode, and starts the loop. Each pass of
 * updateNotification sends an asynchronous Retrofit request and, from the answer, fills fresh
 * RemoteViews and re-posts notification id 1. Between answers, chained CountDownTimers update the
 * time left once a minute. Turning the screen off stops both the loop and the countdown, and
 * turning it on restarts them.
 */
package de.garsalio.warreport;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.target.NotificationTarget;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationService extends Service {

    /**
     * Shared by every pass; each notify call builds a new Notification from its current views and
     * content intent.
     */
    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManagerCompat mNotificationManagerCompat;
    /**
     * Replaced on each pass of updateNotification, so the countdown callbacks and the badge
     * targets work on the views of the latest answer.
     */
    private RemoteViews mExpandedView;
    private RemoteViews mCollapsedView;
    /**
     * Clan from the latest answer, or null when the answer held none; the countdown callbacks read
     * it again when they fire.
     */
    private Clan mClan;
    private ScreenStateReceiver mScreenStateReceiver;
    /**
     * Runs the refresh loop; replaced on each start and screen-on, after its pending callbacks are
     * removed.
     */
    private Handler mHandler;
    /**
     * The only countdown that should be running; each new countdown or answer cancels the old one
     * before it is replaced.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Used both as the channel id and as the channel name shown to the user.
     */
    private static final String WAR_REPORT_NOTIFICATION_CHANNEL = "War Report Notification Channel";

    /**
     * Action and extra names that onStartCommand reads from its start intent.
     */
    private static final String START_FOREGROUND_SERVICE = "start_foreground_service";
    private static final String STOP_FOREGROUND_SERVICE = "stop_foreground_service";
    private static final String SELECTED_CLAN_TAG = "selected_clan_tag";
    private static final String TIME_ONLY = "time_only";
    private static final String APP_LANGUAGE = "app_language";

    /**
     * Tag without the leading '#'; updateNotification adds the '#' to each request.
     */
    private String mClanTag;
    /**
     * When true, only the collapsed view is shown during a war, with no big content view.
     */
    private boolean mTimeOnly;

    /**
     * Inner class, so it can reach the handler, the countdown and the display mode of the running
     * service.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {

        /**
         * Private, so only the service that registers it in onCreate creates an instance.
         */
        private ScreenStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On screen-on the notification is refreshed at once, then every ten minutes, making
            // up for the updates skipped while the screen was off.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // The loop of a start while the screen was off is removed first.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                mHandler = new Handler();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateNotification(mTimeOnly);
                        // The runnable posts itself again through the current mHandler field, so
                        // the loop lasts until its callbacks are removed.
                        mHandler.postDelayed(this, TimeUnit.MINUTES.toMillis(10));
                    }
                });
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // On screen-off, no requests or countdown ticks run until the screen is on again,
                // and the notification keeps its last content meanwhile.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
            }
        }
    }

    /**
     * Empty no-argument constructor, which the system uses to create the service.
     */
    public NotificationService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only two actions do anything; any other action leaves the service as it is and still
        // returns START_REDELIVER_INTENT.
        if (intent.getAction() != null && intent.getAction().equals(START_FOREGROUND_SERVICE)) {
            // The optional language changes the default locale and the resources of the base
            // context, so every getString in this service returns strings in that language.
            String language = intent.getStringExtra(APP_LANGUAGE);
            if (language != null) {
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }

            // Both fields are read later by the posted runnable and by updateNotification, so they
            // are set before the loop starts.
            mClanTag = intent.getStringExtra(SELECTED_CLAN_TAG);
            mTimeOnly = intent.getBooleanExtra(TIME_ONLY, false);

            // The builder was made in onCreate, which always runs before the first onStartCommand,
            // so it is never null here.
            startForeground(1, mNotificationBuilder.build());

            // Handler.post runs after this method returns. The content intent below is therefore
            // set on the builder before the first update builds a notification. The loop of an
            // earlier start is removed first, or it would outlive onDestroy.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateNotification(mTimeOnly);
                    mHandler.postDelayed(this, TimeUnit.MINUTES.toMillis(10));
                }
            });
            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            notificationIntent.putExtra("clanTag", mClanTag);
            // Same target activity and request code 1 as the PendingIntent made in onCreate, so
            // with FLAG_UPDATE_CURRENT the existing PendingIntent is reused and its extras are
            // replaced by the one holding the clan tag.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mNotificationBuilder.setContentIntent(pendingIntent);
        } else if (intent.getAction() != null && intent.getAction().equals(STOP_FOREGROUND_SERVICE)) {
            // Removes the notification, then ends the service, which leads to onDestroy.
            stopForeground(true);
            stopSelf();
        }

        // If the process is killed, the system restarts the service and delivers the last intent
        // again, so the clan tag, mode and language are applied again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenStateReceiver = new ScreenStateReceiver();
        // Screen on and off broadcasts reach only receivers registered at run time; onDestroy
        // unregisters this one.
        registerReceiver(mScreenStateReceiver, screenIntentFilter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel;
            // Low importance, so the ongoing updates come with no sound.
            notificationChannel = new NotificationChannel(WAR_REPORT_NOTIFICATION_CHANNEL, WAR_REPORT_NOTIFICATION_CHANNEL, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(getResources().getString(R.string.notification_channel_description));

            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            // The channel exists only from Android O on; below that the channel id passed to the
            // builder is not used.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mExpandedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.view_expanded_notification);
        mCollapsedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.view_collapsed_notification);

        // Of the two setContentIntent calls, the later one takes effect. Only the collapsed custom
        // view is set at first; updateNotification sets the big view for each state.
        mNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), WAR_REPORT_NOTIFICATION_CHANNEL)
                        .setSmallIcon(R.drawable.white_icon)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.loading))
                        .setContentIntent(null)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setCustomContentView(mCollapsedView)
                        .setCustomBigContentView(null)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setShowWhen(false)
                        .setOngoing(true)
                        .setContentIntent(pendingIntent);

        // The compat manager posts every later update under id 1, so each update replaces the
        // single foreground notification.
        mNotificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        // The service is in the foreground with the "loading" text from creation on, before any
        // start action arrives.
        startForeground(1, mNotificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop and any countdown, so neither posts the notification again after
        // the service is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        unregisterReceiver(mScreenStateReceiver);
    }

    @SuppressLint("SwitchIntDef")
    private void updateNotification(final boolean timeOnly) {
        mExpandedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.view_expanded_notification);
        mCollapsedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.view_collapsed_notification);
        mNotificationBuilder.setCustomContentView(mCollapsedView);

        // A countdown of an earlier answer would otherwise keep writing its times into the new
        // views while the request is pending.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        // Sent with each request; it stays 0 if the package lookup fails.
        int version = 0;

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String clanTagWithHash = "#" + mClanTag;

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<List<Clan>> call = service.getAllClans(version, clanTagWithHash);
        // The answer arrives asynchronously; until then the notification keeps its last content.
        call.enqueue(new Callback<List<Clan>>() {
            @Override
            public void onResponse(Call<List<Clan>> call, Response<List<Clan>> response) {
                // Retrofit returns a null body for a non-2xx status, so on an HTTP error mClan
                // stays null and the status comes from response.code() below.
                List<Clan> clans = response.body();

                // Reset so a clan from an earlier answer is never shown for this one.
                mClan = null;

                if (clans != null && !clans.isEmpty()) {
                    mClan = clans.get(0);
                }

                // Without a clan the notification is left exactly as it was, unless the server
                // answered with an error status.
                if (mClan == null && response.isSuccessful()) {
                    return;
                }

                // The countdown of an answer to an earlier request stops before this answer is
                // shown.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }

                // The clan data carries its own status code; any value but 200 goes to the error
                // branch, and so does an HTTP error that brought no clan.
                if (mClan != null && mClan.getStatusCode() == 200) {
                    // With no war, only the clan name and a not-in-war text are shown; no big
                    // view, no timer, and no badges are loaded.
                    if (mClan.getState().equals("notInWar")) {
                        mCollapsedView.setTextViewText(R.id.content_title, ConversionUtils.makeLtr(mClan.getName()));

                        mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.not_in_war));
                        mNotificationBuilder.setCustomBigContentView(null);
                        mCollapsedView.setViewVisibility(R.id.timerView, View.GONE);
                        mNotificationManagerCompat.notify(1, mNotificationBuilder.build());
                    } else {
                        // In time-only mode the expanded view is still filled below, but it is not
                        // attached, so only the collapsed title and timer show.
                        if (timeOnly) {
                            mNotificationBuilder.setCustomBigContentView(null);
                        } else {
                            mNotificationBuilder.setCustomBigContentView(mExpandedView);
                        }

                        mExpandedView.setTextViewText(R.id.clan_name, ConversionUtils.makeLtr(mClan.getName()));
                        mExpandedView.setTextViewText(R.id.opponent_name, ConversionUtils.makeLtr(mClan.getOpponentName()));
                        mCollapsedView.setTextViewText(R.id.content_title, String.format(getResources().getString(R.string.clan_vs_opponent), ConversionUtils.makeLtr(mClan.getName()), ConversionUtils.makeLtr(mClan.getOpponentName())));

                        // Times are read as UTC, then moved to the device zone; that move keeps
                        // the instant, so the durations below do not depend on the zone.
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("Z"));

                        mExpandedView.setViewVisibility(R.id.clanScoreView, View.VISIBLE);
                        mExpandedView.setViewVisibility(R.id.opponentScoreView, View.VISIBLE);
                        mExpandedView.setTextViewText(R.id.clanScoreView, String.valueOf(mClan.getStars()));
                        mExpandedView.setTextViewText(R.id.opponentScoreView, String.valueOf(mClan.getOpponentStars()));

                        final ZonedDateTime zonedStartDateTime = ZonedDateTime.parse(mClan.getWarStartTime(), formatter).toInstant().atZone(ZoneId.systemDefault());
                        // Negative once the start time has passed, even if the data still says
                        // preparation.
                        Duration startDuration = Duration.between(Instant.now(), zonedStartDateTime);

                        // Takes the battle or ended layout for "inWar", for "warEnded", or when
                        // the start time has passed; only a future start in any other state shows
                        // the preparation countdown.
                        if (mClan.getState().equals("inWar") || mClan.getState().equals("warEnded") || startDuration.toMillis() < 0) {
                            mExpandedView.setViewVisibility(R.id.clan_attacks, View.VISIBLE);
                            mExpandedView.setViewVisibility(R.id.opponent_attacks, View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mExpandedView.setTextViewCompoundDrawables(R.id.clan_attacks, R.drawable.ic_sword_grey_12dp, 0, 0, 0);
                                mExpandedView.setTextViewCompoundDrawables(R.id.opponent_attacks, R.drawable.ic_sword_grey_12dp, 0, 0, 0);
                            }

                            // Shows the final result unless the state is "inWar", or is
                            // "preparation" with its start time already passed. For example,
                            // "warEnded" gives the result, while "preparation" with the start five
                            // minutes ago gives the battle-day countdown.
                            if (!mClan.getState().equals("inWar") && !(mClan.getState().equals("preparation") && startDuration.toMillis() < 0)) {
                                mExpandedView.setViewVisibility(R.id.clan_attacks, View.GONE);
                                mExpandedView.setViewVisibility(R.id.opponent_attacks, View.GONE);
                                // Victory needs more stars, or equal stars and more destruction.
                                // Example: 30 to 28 stars wins, and 30 to 30 with 96 to 94
                                // destruction wins.
                                if (mClan.getStars() > mClan.getOpponentStars() || (mClan.getStars() == mClan.getOpponentStars() && (mClan.getDestruction() > mClan.getOpponentDestruction()))) {
                                    mExpandedView.setTextViewText(R.id.stateView, getResources().getString(R.string.victory));
                                    mExpandedView.setTextColor(R.id.stateView, getResources().getColor(R.color.colorGreen));
                                } else if (mClan.getStars() >= mClan.getOpponentStars() && (mClan.getStars() != mClan.getOpponentStars() || !(mClan.getDestruction() < mClan.getOpponentDestruction()))) {
                                    mExpandedView.setTextViewText(R.id.stateView, getResources().getString(R.string.draw));
                                    mExpandedView.setTextColor(R.id.stateView, getResources().getColor(R.color.colorWhite));
                                } else {
                                    // Fewer stars, or equal stars and less destruction, for
                                    // example 30 to 30 at 90 to 95.
                                    mExpandedView.setTextViewText(R.id.stateView, getResources().getString(R.string.defeat));
                                    mExpandedView.setTextColor(R.id.stateView, getResources().getColor(R.color.colorRed));
                                }

                                // For an ended war the timer is hidden and both total destruction
                                // values replace it.
                                mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.ended));
                                mCollapsedView.setViewVisibility(R.id.timerView, View.GONE);
                                mExpandedView.setViewVisibility(R.id.timerView, View.GONE);
                                mExpandedView.setViewVisibility(R.id.clanPercentageView, View.VISIBLE);
                                mExpandedView.setViewVisibility(R.id.opponentPercentageView, View.VISIBLE);
                                mExpandedView.setTextViewText(R.id.clanPercentageView, String.format(getResources().getString(R.string.total_destruction_value), mClan.getDestruction()));
                                mExpandedView.setTextViewText(R.id.opponentPercentageView, String.format(getResources().getString(R.string.total_destruction_value), mClan.getOpponentDestruction()));
                            } else {
                                mCollapsedView.setViewVisibility(R.id.timerView, View.VISIBLE);
                                mExpandedView.setViewVisibility(R.id.timerView, View.VISIBLE);
                                mExpandedView.setViewVisibility(R.id.clanPercentageView, View.GONE);
                                mExpandedView.setViewVisibility(R.id.opponentPercentageView, View.GONE);
                                // Parsed with the same UTC formatter as the start time.
                                final ZonedDateTime zonedEndDateTime = ZonedDateTime.parse(mClan.getWarEndTime(), formatter).toInstant().atZone(ZoneId.systemDefault());
                                Duration endDuration = Duration.between(Instant.now(), zonedEndDateTime);

                                mExpandedView.setTextViewText(R.id.stateView, getResources().getString(R.string.battle_day));

                                // The state still says the war is on, but its end time has passed,
                                // so no countdown starts and the timer shows the ended text.
                                if (endDuration.toMillis() < 0) {
                                    mCollapsedView.setViewVisibility(R.id.timerView, View.GONE);
                                    mExpandedView.setTextViewText(R.id.timerView, getResources().getString(R.string.ended));
                                    mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.ended));
                                } else {
                                    mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.ends));
                                    // Splits the time left for display and for the first wait.
                                    // Example: 2 h 5 min 30 s is 7,530,000 ms, giving 30,000 ms to
                                    // the next whole minute, 125 % 60 = 5 minutes and 2 hours,
                                    // shown as "2h 5m".
                                    int millisecondsLeft = (int) (endDuration.toMillis() % 60000);
                                    int minutesLeft = (int) ((endDuration.toMillis() / 60000) % 60);
                                    int hoursLeft = (int) ((endDuration.toMillis() / 3600000) % 24);
                                    // With less than an hour left only minutes show, for example
                                    // 45 minutes as "45m".
                                    if (hoursLeft > 0) {
                                        mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                                        mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                                    } else {
                                        mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                                        mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                                    }

                                    mNotificationManagerCompat.notify(1, mNotificationBuilder.build());

                                    // Wait for the next full minute, then count down minute by minute
                                    mCountDownTimer = new CountDownTimer(millisecondsLeft, millisecondsLeft) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                        }

                                        @SuppressLint("DefaultLocale")
                                        @Override
                                        public void onFinish() {
                                            // Measured again from the current time, so the wait of
                                            // the first timer is not added as an error.
                                            Duration countDownDuration = Duration.between(Instant.now(), zonedEndDateTime);
                                            // CountDownTimer ticks once as it starts and then
                                            // about every 60,000 ms until the end time, so the
                                            // display steps down one minute at a time.
                                            mCountDownTimer = new CountDownTimer(countDownDuration.toMillis(), 60000L) {
                                                @SuppressLint("DefaultLocale")
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    // Rounds down to whole minutes: 4,530,000 ms is 75
                                                    // minutes, shown as "1h 15m".
                                                    int minutesLeft = (int) ((millisUntilFinished / 60000) % 60);
                                                    int hoursLeft = (int) ((millisUntilFinished / 3600000) % 24);
                                                    if (hoursLeft > 0) {
                                                        mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                                                        mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                                                    } else {
                                                        mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                                                        mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                                                    }

                                                    mNotificationManagerCompat.notify(1, mNotificationBuilder.build());
                                                }

                                                @Override
                                                public void onFinish() {
                                                    mCollapsedView.setViewVisibility(R.id.timerView, View.GONE);
                                                    mExpandedView.setTextViewText(R.id.timerView, getResources().getString(R.string.ended));
                                                    mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.ended));
                                                    mNotificationManagerCompat.notify(1, mNotificationBuilder.build());
                                                    // Clears the field so later code does not cancel an
                                                    // already finished timer.
                                                    mCountDownTimer = null;
                                                }
                                            }.start();
                                        }
                                    }.start();
                                }
                            }
                            // The maximum is the team size; with no war tag it is doubled.
                            // Example: a team of 15 gives "x/30" with no tag and "x/15" with one.
                            int maxAttacks = mClan.getTeamSize();
                            if (mClan.getWarTag() == null) {
                                maxAttacks = 2 * maxAttacks;
                            }
                            mExpandedView.setTextViewText(R.id.clan_attacks, String.format(getResources().getString(R.string.attacks_done), mClan.getAttacks(), maxAttacks));
                            mExpandedView.setTextViewText(R.id.opponent_attacks, String.format(getResources().getString(R.string.attacks_done), mClan.getOpponentAttacks(), maxAttacks));
                            // Posted here too, so an ended war shows even if no badge loads.
                            mNotificationManagerCompat.notify(1, mNotificationBuilder.build());
                        } else {
                            // Preparation day: no attack counts, and the timer counts down to the
                            // start time instead.
                            mExpandedView.setViewVisibility(R.id.clan_attacks, View.GONE);
                            mExpandedView.setViewVisibility(R.id.opponent_attacks, View.GONE);

                            mExpandedView.setTextViewText(R.id.stateView, getResources().getString(R.string.preparation_day));
                            mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.starts));
                            mCollapsedView.setViewVisibility(R.id.timerView, View.VISIBLE);
                            mExpandedView.setViewVisibility(R.id.timerView, View.VISIBLE);
                            mExpandedView.setViewVisibility(R.id.clanPercentageView, View.GONE);
                            mExpandedView.setViewVisibility(R.id.opponentPercentageView, View.GONE);

                            // Same split as for the end time; for example 45 min 10 s left gives a
                            // 10,000 ms first wait and "45m".
                            int millisecondsLeft = (int) (startDuration.toMillis() % 60000);
                            int minutesLeft = (int) ((startDuration.toMillis() / 60000) % 60);
                            int hoursLeft = (int) ((startDuration.toMillis() / 3600000) % 24);

                            if (hoursLeft > 0) {
                                mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                                mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                            } else {
                                mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                                mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                            }

                            mNotificationManagerCompat.notify(1, mNotificationBuilder.build());

                            // Wait for the next full minute, then count down to the battle day
                            mCountDownTimer = new CountDownTimer(millisecondsLeft, millisecondsLeft) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @SuppressLint("DefaultLocale")
                                @Override
                                public void onFinish() {
                                    // Counts down to the start time, again measured from the
                                    // current time.
                                    Duration countDownDuration = Duration.between(Instant.now(), zonedStartDateTime);
                                    mCountDownTimer = new CountDownTimer(countDownDuration.toMillis(), 60000L) {
                                        @SuppressLint("DefaultLocale")
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            int minutesLeft = (int) ((millisUntilFinished / 60000) % 60);
                                            int hoursLeft = (int) ((millisUntilFinished / 3600000) % 24);
                                            if (hoursLeft > 0) {
                                                mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                                                mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                                            } else {
                                                mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                                                mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                                            }

                                            mNotificationManagerCompat.notify(1, mNotificationBuilder.build());
                                        }

                                        @Override
                                        public void onFinish() {
                                            // At the start time the views switch to the battle day
                                            // without a new request, using mClan as it is when
                                            // this timer fires.
                                            mExpandedView.setViewVisibility(R.id.clan_attacks, View.VISIBLE);
                                            mExpandedView.setViewVisibility(R.id.opponent_attacks, View.VISIBLE);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                mExpandedView.setTextViewCompoundDrawables(R.id.clan_attacks, R.drawable.ic_sword_grey_12dp, 0, 0, 0);
                                                mExpandedView.setTextViewCompoundDrawables(R.id.opponent_attacks, R.drawable.ic_sword_grey_12dp, 0, 0, 0);
                                            }
                                            // Same attack maximum as in the battle-day branch
                                            // above.
                                            int maxAttacks = mClan.getTeamSize();
                                            if (mClan.getWarTag() == null) {
                                                maxAttacks = 2 * maxAttacks;
                                            }
                                            mExpandedView.setTextViewText(R.id.clan_attacks, String.format(getResources().getString(R.string.attacks_done), mClan.getAttacks(), maxAttacks));
                                            mExpandedView.setTextViewText(R.id.opponent_attacks, String.format(getResources().getString(R.string.attacks_done), mClan.getOpponentAttacks(), maxAttacks));

                                            mCollapsedView.setViewVisibility(R.id.timerView, View.VISIBLE);
                                            mExpandedView.setViewVisibility(R.id.timerView, View.VISIBLE);
                                            mExpandedView.setViewVisibility(R.id.clanPercentageView, View.GONE);
                                            mExpandedView.setViewVisibility(R.id.opponentPercentageView, View.GONE);
                                            // The end time is read here, when the start time is
                                            // reached, and the same two-step countdown as in the
                                            // battle-day branch then runs to it.
                                            final ZonedDateTime zonedEndDateTime = ZonedDateTime.parse(mClan.getWarEndTime(), formatter).toInstant().atZone(ZoneId.systemDefault());
                                            Duration endDuration = Duration.between(Instant.now(), zonedEndDateTime);

                                            mExpandedView.setTextViewText(R.id.stateView, getResources().getString(R.string.battle_day));
                                            mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.ends));
                                            int millisecondsLeft = (int) (endDuration.toMillis() % 60000);
                                            int minutesLeft = (int) ((endDuration.toMillis() / 60000) % 60);
                                            int hoursLeft = (int) ((endDuration.toMillis() / 3600000) % 24);
                                            if (hoursLeft > 0) {
                                                mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                                                mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                                            } else {
                                                mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                                                mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                                            }

                                            mNotificationManagerCompat.notify(1, mNotificationBuilder.build());

                                            // Waits out the leftover part of the current minute,
                                            // as in the battle-day branch.
                                            mCountDownTimer = new CountDownTimer(millisecondsLeft, millisecondsLeft) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {

                                                }

                                                @SuppressLint("DefaultLocale")
                                                @Override
                                                public void onFinish() {
                                                    Duration countDownDuration = Duration.between(Instant.now(), zonedEndDateTime);
                                                    // Minute-by-minute countdown to the end time,
                                                    // measured from the current time.
                                                    mCountDownTimer = new CountDownTimer(countDownDuration.toMillis(), 60000L) {
                                                        @SuppressLint("DefaultLocale")
                                                        @Override
                                                        public void onTick(long millisUntilFinished) {
                                                            int minutesLeft = (int) ((millisUntilFinished / 60000) % 60);
                                                            int hoursLeft = (int) ((millisUntilFinished / 3600000) % 24);
                                                            if (hoursLeft > 0) {
                                                                mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                                                                mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dh %dm", hoursLeft, minutesLeft));
                                                            } else {
                                                                mCollapsedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                                                                mExpandedView.setTextViewText(R.id.timerView, String.format(Locale.US, "%dm", minutesLeft));
                                                            }

                                                            mNotificationManagerCompat.notify(1, mNotificationBuilder.build());
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            // The countdown has reached the end time; the ended
                                                            // text stays until the next refresh.
                                                            mCollapsedView.setViewVisibility(R.id.timerView, View.GONE);
                                                            mExpandedView.setTextViewText(R.id.timerView, getResources().getString(R.string.ended));
                                                            mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.ended));
                                                            mNotificationManagerCompat.notify(1, mNotificationBuilder.build());
                                                            mCountDownTimer = null;
                                                        }
                                                    }.start();
                                                }
                                            }.start();
                                        }
                                    }.start();
                                }
                            }.start();
                        }

                        // When the bitmap loads, Glide's NotificationTarget sets it on the given
                        // view of mExpandedView and posts the Notification built here under id 1.
                        // Because the bitmap is set on mExpandedView itself, later builds from the
                        // builder keep the badge.
                        NotificationTarget clanBadgeNotificationTarget = new NotificationTarget(NotificationService.this, R.id.clan_badge, mExpandedView, mNotificationBuilder.build(), 1);
                        GlideApp.with(NotificationService.this)
                                .asBitmap()
                                .load(mClan.getBadge())
                                .into(clanBadgeNotificationTarget);

                        // Loads the opponent badge into the same expanded view and notification
                        // id, in the same way as the clan badge.
                        NotificationTarget opponentBadgeNotificationTarget = new NotificationTarget(NotificationService.this, R.id.opponent_badge, mExpandedView, mNotificationBuilder.build(), 1);
                        GlideApp.with(NotificationService.this)
                                .asBitmap()
                                .load(mClan.getOpponentBadge())
                                .into(opponentBadgeNotificationTarget);
                    }
                } else {
                    // Error response: the collapsed view shows the clan name and a message chosen
                    // by the status code reported in the clan data, or, without clan data, the tag
                    // and the HTTP status code.
                    mNotificationBuilder.setCustomBigContentView(null);
                    // The status code in the clan data comes first; without clan data the HTTP
                    // status code of the response is used.
                    int statusCode = mClan != null ? mClan.getStatusCode() : response.code();

                    mCollapsedView.setViewVisibility(R.id.timerView, View.GONE);
                    // The clan name when the clan data came back, otherwise the tag with its '#',
                    // as it was sent.
                    mCollapsedView.setTextViewText(R.id.content_title, mClan != null ? ConversionUtils.makeLtr(mClan.getName()) : clanTagWithHash);

                    // Known codes get their own text; any other code, for example 500, gets the
                    // generic error text with the number filled in.
                    switch (statusCode) {
                        case 403:
                            mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.war_log_not_public));
                            break;
                        case 404:
                            mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.clan_not_found));
                            break;
                        case 429:
                            mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.too_many_api_requests));
                            break;
                        case 503:
                            mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.unavailable_maintenance));
                            break;
                        default:
                            mCollapsedView.setTextViewText(R.id.content_text, String.format(getResources().getString(R.string.unknown_error_with_code), statusCode));
                            break;
                    }

                    // The error stays shown until a later refresh brings clan data with status
                    // 200.
                    mNotificationManagerCompat.notify(1, mNotificationBuilder.build());
                }
            }

            @Override
            public void onFailure(Call<List<Clan>> call, Throwable t) {
                mCollapsedView.setTextViewText(R.id.content_title, getResources().getString(R.string.something_wrong));
                mNotificationBuilder.setCustomBigContentView(null);

                // An IOException, for example when there is no connection, gets the connection
                // message; any other throwable gets the generic one.
                if (t instanceof IOException) {
                    mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.unable_to_connect));
                } else {
                    mCollapsedView.setTextViewText(R.id.content_text, getResources().getString(R.string.unknown_error));
                }
                mCollapsedView.setViewVisibility(R.id.timerView, View.GONE);
                // Stops the countdown so its ticks do not overwrite the error text.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }

                mNotificationManagerCompat.notify(1, mNotificationBuilder.build());
            }
        });
    }
}
