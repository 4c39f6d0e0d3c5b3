package de.garsalio.warreport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.listeners.AboutClickListener;
import app.ui.listeners.AnalyticsPreferenceChangeListener;
import app.ui.listeners.DiscordClickListener;
import app.ui.listeners.FaqClickListener;
import app.ui.listeners.LanguagePreferenceChangeListener;
import app.ui.listeners.NotificationsNavigationClickListener;
import app.ui.listeners.RateClickListener;
import app.ui.listeners.ThemePreferenceChangeListener;

import d.h.d.a;
import d.s.g_2;

import e.c.a.e.a.g.b_2;
import e.c.a.e.a.g.c_2;
import e.c.a.e.a.g.e_2;
import e.c.a.e.a.g.k0;
import e.c.a.e.a.g.w;
import e.c.a.e.a.g.y;
import e.c.a.e.a.h.d_2;
import e.c.a.e.a.h.o;

import java.util.Arrays;
import java.util.Locale;

/**
 * Settings screen that wires each preference to its listener. From API 21 a language change first
 * installs that language's split and only switches once the install session reports status 5.
 */
public class SettingsFragment extends g_2 {

    private b_2 mSplitInstallManager;
    private String mOldLanguage;
    private String mSelectedLanguage;
    private ProgressDialog mProgressDialog;
    private int mSessionId;
    private static final String APP_LANGUAGE = "app_language";
    private static final String LANGUAGE_CHANGED = "language_changed";
    private static final String THEME_CHANGED = "theme_changed";
    private static final String WAR_REPORT_PREFERENCES = "war_report_preferences";
    private static final String THEME = "theme";

    /**
     * Passes the attribute's resource id when it points to a resource, and its inline data when
     * the resource id is 0.
     */
    private static int resolveColorAttr(@NonNull Context context, @AttrRes int colorAttr) {
        TypedValue resolvedAttr = resolveThemeAttr(context, colorAttr);
        return a.b(context, resolvedAttr.resourceId != 0 ? resolvedAttr.resourceId : resolvedAttr.data);
    }

    private static TypedValue resolveThemeAttr(@NonNull Context context, @AttrRes int attrRes) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows attribute references through to the final value, so resourceId
        // is filled in when the attribute names a resource.
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue;
    }

    private e_2 mListener;

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        setPreferencesFromResource(R.xml.root_preferences, s);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View superView = super.onCreateView(inflater, container, savedInstanceState);

        // Resolved against the current theme, so the background follows the selected theme.
        int backgroundResource = resolveColorAttr(requireContext(), R.attr.colorCardViewBackground);

        if (superView != null) {
            superView.setBackgroundColor(backgroundResource);
        }

        return superView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle splashBundle = new Bundle();

        // Screen name and class are both the simple class name; a screen_view event is logged each
        // time the fragment is created.
        splashBundle.putString("screen_name", this.getClass().getSimpleName());
        splashBundle.putString("screen_class", this.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext()).a("screen_view", splashBundle);

        Preference notificationPreference = findPreference("notifications");
        if (notificationPreference != null) {
            notificationPreference.setOnPreferenceClickListener(new NotificationsNavigationClickListener(this));
        }

        SharedPreferences sharedPreference = requireContext().getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);

        ListPreference themePreference = findPreference(THEME);
        ListPreference languagePreference = findPreference("language");

        if (themePreference != null) {
            // Titles and values are paired by index, so both arrays must keep the same order and
            // length.
            String[] entries = {
                    getResources().getString(R.string.dark_gold),
                    getResources().getString(R.string.dark_blue),
                    getResources().getString(R.string.light_blue),
                    getResources().getString(R.string.light_red)
            };
            // "dark_gold", the default set below, must stay in this list.
            String[] entryValues = {"dark_gold", "dark_blue", "light_blue", "light_red"};

            themePreference.f(entries);
            themePreference.t = entryValues;

            if (themePreference.u == null) {
                themePreference.g("dark_gold");
            }

            themePreference.setOnPreferenceChangeListener(new ThemePreferenceChangeListener(this, sharedPreference));
        }

        if (languagePreference != null) {
            String[] langCodes = BuildConfig.APP_LANGUAGES;
            String[] langTitles = new String[langCodes.length];
            for (int i = 0; i < langCodes.length; i++) {
                // Each language is named in its own locale, e.g. "fr" gives "français", which the
                // next line turns into "Français".
                String lang = new Locale(langCodes[i]).getDisplayLanguage(new Locale(langCodes[i]));
                //make first letter capital
                langTitles[i] = lang.substring(0, 1).toUpperCase() + lang.substring(1);
            }


            // Titles and codes share indexes, as with the theme list.
            languagePreference.f(langTitles);
            languagePreference.t = langCodes;

            //set default value, if it is not previously set
            if (languagePreference.u == null) {
                //if list of possible languages contains default language, set it as default
                if (Arrays.asList(langCodes).contains(Locale.getDefault().getLanguage())) {
                    languagePreference.g(Locale.getDefault().getLanguage());
                } else {
                    //just set it to english, if the language is not supported
                    languagePreference.g("en");
                }
            }

            //split install is only used from api level 21
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // Kept so showInstallError can put the list back if the install fails.
                mOldLanguage = languagePreference.u;
                // Session updates are matched against this id, so updates from other sessions are
                // ignored.
                mSessionId = 0;
                Context context = requireContext();
                y splitInstallComponent;
                // Built at most once and cached in the static w.a; the lock keeps two threads from
                // both creating it. The application context is preferred so the cached object is
                // not tied to this activity.
                synchronized (w.class) {
                    if (w.a == null) {
                        Context applicationContext = context.getApplicationContext();
                        k0 module = new k0(applicationContext != null ? applicationContext : context);
                        d.q.a.a_2.h(module, k0.class);
                        w.a = new e.c.a.e.a.g.o(module);
                    }
                    splitInstallComponent = w.a;
                }
                mSplitInstallManager = ((e.c.a.e.a.g.o) splitInstallComponent).j.a();
                // Statuses 5, 6 and 7 all close the progress dialog. Only 5 stores the language,
                // sets the changed flag and recreates the activity so the new language takes
                // effect.
                mListener = state -> {
                    if (state.k() == mSessionId) {
                        if (state.l() == 5 || state.l() == 7 || state.l() == 6) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                        }

                        if (state.l() == 5) {
                            SharedPreferences.Editor editor = sharedPreference.edit();
                            editor.putString(APP_LANGUAGE, mSelectedLanguage);
                            editor.putBoolean(LANGUAGE_CHANGED, true);
                            // apply writes to disk later, but the in-memory values are already
                            // visible to the recreated activity.
                            editor.apply();

                            requireActivity().recreate();
                        }
                    }
                };

                // Removed again in onPause.
                mSplitInstallManager.b(mListener);

            }

            languagePreference.setOnPreferenceChangeListener(new LanguagePreferenceChangeListener(this, languagePreference, sharedPreference));
        }

        SwitchPreference analyticsSwitch = findPreference("analytics");
        if (analyticsSwitch != null) {
            Context context = requireContext();
            // The default-named preferences file (package name plus "_preferences"), separate from
            // war_report_preferences. Analytics counts as on when nothing is stored.
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    context.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE
            );
            analyticsSwitch.d(
                    sharedPreferences.getBoolean("org.example.warreport.KEY_ANALYTICS_PREFERENCE", true)
            );
            analyticsSwitch.setOnPreferenceChangeListener(new AnalyticsPreferenceChangeListener(this, analyticsSwitch, sharedPreferences));
        }

        Preference ratePreference = findPreference("rate");
        if (ratePreference != null) {
            ratePreference.setOnPreferenceClickListener(new RateClickListener(this));
        }

        Preference discordPreference = findPreference("discord");
        if (discordPreference != null) {
            discordPreference.setOnPreferenceClickListener(new DiscordClickListener(this));
        }

        Preference faqPreference = findPreference("faq");
        if (faqPreference != null) {
            faqPreference.setOnPreferenceClickListener(new FaqClickListener(this));
        }

        Preference aboutPreference = findPreference("about");
        if (aboutPreference != null) {
            aboutPreference.setOnPreferenceClickListener(new AboutClickListener(this));
        }
    }

    /**
     * newValue must be a String language code, or the cast throws. From API 21 the saving waits
     * for the install session; below that it happens at once. Always returns true, so the list
     * shows the new value right away; a failed install resets it in showInstallError.
     */
    public boolean changeLanguage(ListPreference pref, SharedPreferences sharedPreferences, Preference preference, Object newValue) {
        mSelectedLanguage = (String) newValue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            c_2.a requestBuilder = new c_2.a(null);
            requestBuilder.b.add(new Locale(mSelectedLanguage));
            c_2 request = new c_2(requestBuilder);
            o task = mSplitInstallManager.d(request);
            // mSessionId is set only here, so listener updates that arrive before this callback
            // are not matched. No dialog is shown once the fragment has no context.
            task.c(d_2.a, (e.c.a.e.a.h.b_2<Integer>) sessionId -> {
                mSessionId = sessionId;
                if (!mSplitInstallManager.c().contains(mSelectedLanguage)) {
                    Context context = getContext();
                    if (context != null) {
                        mProgressDialog = ProgressDialog.show(context, "Please wait", "Downloading language...", true);
                        mProgressDialog.setCancelable(true);
                    }
                }
            });
            // On failure, the old selection is restored and an error dialog is shown.
            task.b(d_2.a, exception -> showInstallError(pref, exception));
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(APP_LANGUAGE, mSelectedLanguage);
            editor.putBoolean(LANGUAGE_CHANGED, true);
            editor.apply();

            requireActivity().recreate();
        }
        return true;
    }

    /**
     * When the fragment has no context, neither the revert nor the dialog happens. e must be an
     * e.c.a.e.a.g.a, or the cast throws.
     */
    public void showInstallError(ListPreference pref, @NonNull Exception e) {
        Context context = getContext();
        if (context != null) {
            pref.g(mOldLanguage);
            int errorCode = ((e.c.a.e.a.g.a) e).m;
            String message;
            switch (errorCode) {
                case -14:
                    message = getString(R.string.play_store_not_found);
                    break;
                case -10:
                    message = getString(R.string.insufficient_storage);
                    break;
                case -6:
                    message = getString(R.string.network_error);
                    break;
                default:
                    // Any other code is formatted into the unknown-error text.
                    message = String.format(getString(R.string.unknown_error_with_code), errorCode);
                    break;
            }

            d.b.c.j_2.a builder = new d.b.c.j_2.a(context);
            builder.a.f = message;
            builder.b(android.R.string.ok, null);
            builder.c();
        }

    }

    @Override
    public void onPause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSplitInstallManager.a(mListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host layout must contain toolbarBorderBottom, and the activity must be a d.b.c.k_2;
        // otherwise these lines throw.
        requireActivity().findViewById(R.id.toolbarBorderBottom).setVisibility(View.VISIBLE);

        d.b.c.a supportActionBar = ((d.b.c.k_2) requireActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.s(null);
        }
    }
}
