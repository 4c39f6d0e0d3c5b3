/*
 * Builds the settings screen from a preference XML, gives each preference its click or change
 * listener, and handles language switching. onCreate fills the theme and language lists and sets
 * defaults. On API 21+ it also registers a split-install state listener. changeLanguage records
 * the picked language and starts an install; the listener, matched by session id, then writes the
 * language to shared preferences and recreates the activity. mSelectedLanguage, mSessionId,
 * mProgressDialog and mOldLanguage are shared between changeLanguage, that listener and
 * showInstallError.
 */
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.google.android.play.core.splitinstall.SplitInstallException;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.listeners.AboutClickListener;
import app.ui.listeners.AnalyticsPreferenceChangeListener;
import app.ui.listeners.DiscordClickListener;
import app.ui.listeners.FaqClickListener;
import app.ui.listeners.LanguagePreferenceChangeListener;
import app.ui.listeners.NotificationsNavigationClickListener;
import app.ui.listeners.RateClickListener;
import app.ui.listeners.ThemePreferenceChangeListener;

import java.util.Arrays;
import java.util.Locale;

/**
 * Settings screen that wires each preference to its listener. From API 21 a language change first
 * installs that language's split and only switches once the install session reports INSTALLED.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Created in onCreate only on API 21+, and only when the language preference exists;
     * changeLanguage and onDestroy use it under the same version check.
     */
    private SplitInstallManager mSplitInstallManager;
    /**
     * Language value in effect when onCreate ran, read after any default was applied;
     * showInstallError puts the list back to it when an install cannot start.
     */
    private String mOldLanguage;
    /**
     * Language from the latest changeLanguage call, kept in a field so the session listener can
     * store it once the install reports INSTALLED.
     */
    private String mSelectedLanguage;
    /**
     * Shown only while a language that is not yet installed downloads; the listener dismisses it
     * on INSTALLED, CANCELED or FAILED.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Session id returned by startInstall; state updates whose id differs are ignored by the
     * listener.
     */
    private int mSessionId;
    /**
     * Keys in the war_report_preferences file; APP_LANGUAGE and LANGUAGE_CHANGED are always
     * written together when a language switch completes.
     */
    private static final String APP_LANGUAGE = "app_language";
    private static final String LANGUAGE_CHANGED = "language_changed";
    private static final String THEME_CHANGED = "theme_changed";
    private static final String WAR_REPORT_PREFERENCES = "war_report_preferences";
    private static final String THEME = "theme";

    /**
     * Turns a theme color attribute into a color int: it takes resourceId when the attribute
     * resolved to a resource, otherwise data, and passes that to ContextCompat.getColor.
     */
    private static int resolveColorAttr(@NonNull Context context, @AttrRes int colorAttr) {
        TypedValue resolvedAttr = resolveThemeAttr(context, colorAttr);
        return ContextCompat.getColor(context, resolvedAttr.resourceId != 0 ? resolvedAttr.resourceId : resolvedAttr.data);
    }

    private static TypedValue resolveThemeAttr(@NonNull Context context, @AttrRes int attrRes) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows references through the theme, so resourceId names the final
        // resource rather than another attribute.
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue;
    }

    /**
     * Set in onCreate on API 21+ and unregistered in onDestroy.
     */
    private SplitInstallStateUpdatedListener mListener;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View superView = super.onCreateView(inflater, container, savedInstanceState);

        // Paints the list root with the theme's card background color; super may return null, so
        // the view is checked before use.
        int backgroundResource = resolveColorAttr(requireContext(), R.attr.colorCardViewBackground);

        if (superView != null) {
            superView.setBackgroundColor(backgroundResource);
        }

        return superView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs a screen_view analytics event with the simple class name, "SettingsFragment", as
        // both screen name and screen class.
        Bundle bundle = new Bundle();

        bundle.putString("screen_name", this.getClass().getSimpleName());
        bundle.putString("screen_class", this.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext()).logEvent("screen_view", bundle);

        Preference notificationPreference = findPreference("notifications");
        if (notificationPreference != null) {
            notificationPreference.setOnPreferenceClickListener(new NotificationsNavigationClickListener(this));
        }

        // The theme and language listeners, and the install listener below, all write to this one
        // file.
        SharedPreferences sharedPreference = requireContext().getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);

        ListPreference themePreference = findPreference(THEME);
        ListPreference languagePreference = findPreference("language");

        if (themePreference != null) {
            // Labels and values pair by index, so the first label is stored as "dark_gold";
            // reordering one array without the other mislabels the themes.
            String[] entries = {
                    getResources().getString(R.string.dark_gold),
                    getResources().getString(R.string.dark_blue),
                    getResources().getString(R.string.light_blue),
                    getResources().getString(R.string.light_red)
            };
            String[] entryValues = {"dark_gold", "dark_blue", "light_blue", "light_red"};

            themePreference.setEntries(entries);
            themePreference.setEntryValues(entryValues);

            // On first launch no value is stored, so "dark_gold" becomes the default and the list
            // shows a selection.
            if (themePreference.getValue() == null) {
                themePreference.setValue("dark_gold");
            }

            themePreference.setOnPreferenceChangeListener(new ThemePreferenceChangeListener(this, sharedPreference));
        }

        if (languagePreference != null) {
            // Each code is named in its own language. For example, "fr" gives "français", which
            // becomes "Français" once its first letter is upper-cased.
            String[] langCodes = BuildConfig.APP_LANGUAGES;
            String[] langTitles = new String[langCodes.length];
            for (int i = 0; i < langCodes.length; i++) {
                String lang = new Locale(langCodes[i]).getDisplayLanguage(new Locale(langCodes[i]));
                //make first letter capital
                langTitles[i] = lang.substring(0, 1).toUpperCase() + lang.substring(1);
            }


            // Titles and codes share indices, so the stored value is the code, not the title.
            languagePreference.setEntries(langTitles);
            languagePreference.setEntryValues(langCodes);

            //set default value, if it is not previously set
            if (languagePreference.getValue() == null) {
                //if list of possible languages contains default language, set it as default
                if (Arrays.asList(langCodes).contains(Locale.getDefault().getLanguage())) {
                    languagePreference.setValue(Locale.getDefault().getLanguage());
                } else {
                    //just set it to english, if the language is not supported
                    languagePreference.setValue("en");
                }
            }

            //split install is only used from api level 21
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // Read after the default is set, so a failed install reverts to a value that the
                // list contains.
                mOldLanguage = languagePreference.getValue();
                mSessionId = 0;
                Context context = requireContext();
                mSplitInstallManager = SplitInstallManagerFactory.create(context);
                // INSTALLED, FAILED and CANCELED all close the progress dialog. Only INSTALLED stores
                // the language, sets the changed flag and recreates the activity so the new language
                // takes effect.
                mListener = state -> {
                    // Only updates from the session started by the latest changeLanguage call are
                    // handled.
                    if (state.sessionId() == mSessionId) {
                        if (state.status() == SplitInstallSessionStatus.INSTALLED || state.status() == SplitInstallSessionStatus.CANCELED || state.status() == SplitInstallSessionStatus.FAILED) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                        }

                        if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                            SharedPreferences.Editor editor = sharedPreference.edit();
                            editor.putString(APP_LANGUAGE, mSelectedLanguage);
                            editor.putBoolean(LANGUAGE_CHANGED, true);
                            editor.apply();

                            requireActivity().recreate();
                        }
                    }
                };

                // Removed again in onDestroy.
                mSplitInstallManager.registerListener(mListener);

            }

            // The listener gets this fragment, the list and the shared preferences, the same
            // objects changeLanguage takes apart from the change itself.
            languagePreference.setOnPreferenceChangeListener(new LanguagePreferenceChangeListener(this, languagePreference, sharedPreference));
        }

        SwitchPreference analyticsSwitch = findPreference("analytics");
        if (analyticsSwitch != null) {
            Context context = requireContext();
            // The file MainActivity reads and listens to. Analytics counts as on when nothing is stored.
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    WAR_REPORT_PREFERENCES,
                    Context.MODE_PRIVATE
            );
            analyticsSwitch.setChecked(
                    sharedPreferences.getBoolean(MainActivity.ANALYTICS_PREF_KEY, true)
            );
            analyticsSwitch.setOnPreferenceChangeListener(new AnalyticsPreferenceChangeListener(this, analyticsSwitch, sharedPreferences));
        }

        // Rate, Discord, FAQ and About each get a click listener holding this fragment; a key
        // absent from the XML leaves that row without one.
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
     * Returns true, so the list keeps the new value at once. On API 21+ it only starts a split
     * install: the session listener finishes the switch, and a start that fails goes to
     * showInstallError, which reverts the list. Below API 21 it stores the language, sets
     * LANGUAGE_CHANGED and recreates the activity right away; sharedPreferences is only used on
     * this path.
     */
    public boolean changeLanguage(ListPreference pref, SharedPreferences sharedPreferences, Preference preference, Object newValue) {
        mSelectedLanguage = (String) newValue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SplitInstallRequest request = SplitInstallRequest.newBuilder().addLanguage(new Locale(mSelectedLanguage)).build();
            Task<Integer> task = mSplitInstallManager.startInstall(request);
            // Both task callbacks run on the main thread, so they can show dialogs and change the
            // preference.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, sessionId -> {
                mSessionId = sessionId;
                // If the language is already installed, no dialog is shown. Otherwise an
                // indeterminate, cancelable dialog covers the download until the listener
                // dismisses it.
                if (!mSplitInstallManager.getInstalledLanguages().contains(mSelectedLanguage)) {
                    // getContext is null once the fragment has detached, and then no dialog is
                    // shown.
                    Context context = getContext();
                    if (context != null) {
                        mProgressDialog = ProgressDialog.show(context, "Please wait", "Downloading language...", true);
                        mProgressDialog.setCancelable(true);
                    }
                }
            });
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, exception -> showInstallError(pref, exception));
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
     * SplitInstallException, or the cast throws.
     */
    public void showInstallError(ListPreference pref, @NonNull Exception e) {
        Context context = getContext();
        if (context != null) {
            // Reverts first, so the list shows the language that is still in effect while the
            // error is displayed.
            pref.setValue(mOldLanguage);
            int errorCode = ((SplitInstallException) e).getErrorCode();
            String message;
            switch (errorCode) {
                case SplitInstallErrorCode.PLAY_STORE_NOT_FOUND:
                    message = getString(R.string.play_store_not_found);
                    break;
                case SplitInstallErrorCode.INSUFFICIENT_STORAGE:
                    message = getString(R.string.insufficient_storage);
                    break;
                case SplitInstallErrorCode.NETWORK_ERROR:
                    message = getString(R.string.network_error);
                    break;
                default:
                    // Any code other than the three handled here gets a generic message with the
                    // numeric code formatted into it.
                    message = String.format(getString(R.string.unknown_error_with_code), errorCode);
                    break;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }

    }

    @Override
    public void onDestroy() {
        // Same version check as the registration in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSplitInstallManager.unregisterListener(mListener);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host layout must contain toolbarBorderBottom, and the activity must be an AppCompatActivity;
        // otherwise these lines throw.
        requireActivity().findViewById(R.id.toolbarBorderBottom).setVisibility(View.VISIBLE);

        // Clears the title so the toolbar shows none on this screen.
        ActionBar supportActionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(null);
        }
    }
}
