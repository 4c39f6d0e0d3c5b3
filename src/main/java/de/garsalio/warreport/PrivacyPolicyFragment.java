/*
 * Settings-style privacy screen built from privacy_preferences. onCreate logs a screen_view
 * analytics event and makes the email entry open a mail composer. onCreateView sets the up arrow
 * and a theme-based background, and onResume shows the toolbar border and clears the title.
 * findPreference in onCreate can find the email entry only because the base onCreate has already
 * built the preferences through onCreatePreferences.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PrivacyPolicyFragment extends PreferenceFragmentCompat {

    /**
     * Resolves a theme attribute with references followed to the final value.
     */
    private static TypedValue resolveThemeAttr(@NonNull Context context, int attrRes){
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue;
    }

    private static int resolveColorAttr(@NonNull Context context, int colorAttr){
        final TypedValue resolvedAttr = resolveThemeAttr(context,colorAttr);
        // resourceId is used if it's a ColorStateList, and data if it's a color reference or a hex color
        int colorRes = resolvedAttr.resourceId;

        if(colorRes==0 ){
            colorRes = resolvedAttr.data;
        }

        return ContextCompat.getColor(context,colorRes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        // The class's simple name serves as both the screen name and the screen class of the
        // event.
        bundle.putString("screen_name", getClass().getSimpleName());
        bundle.putString("screen_class", getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext()).logEvent("screen_view", bundle);

        Preference mail = findPreference("email");
        if (mail != null) {
            // Opens a mail app addressed to the address shown in the preference
            mail.setOnPreferenceClickListener(clicked -> {
                // The address is the preference's summary text, built into a mailto URI; the
                // chooser is titled with the preference title, and returning true marks the click
                // as handled.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", String.valueOf(clicked.getSummary()), null));
                startActivity(Intent.createChooser(intent, clicked.getTitle()));
                return true;
            });
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.privacy_preferences, rootKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        @SuppressWarnings("ConstantConditions")
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_up_arrow));
        }
        // colorCardViewBackground is a theme attribute resolved here to a colour for the list's
        // background.
        int background = resolveColorAttr(requireContext(), R.attr.colorCardViewBackground);
        if (view != null) {
            view.setBackgroundColor(background);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume so that it is applied again each time this screen comes back to the
        // front.
        requireActivity().findViewById(R.id.toolbarBorderBottom).setVisibility(View.VISIBLE);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            // A null title leaves the action bar with no title text.
            actionBar.setTitle(null);
        }
    }
}
