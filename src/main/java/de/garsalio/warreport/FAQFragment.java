/*
 * Shows the FAQ settings screen loaded from R.xml.faq_preferences and logs a screen_view event to
 * Firebase Analytics when the fragment is created. onCreateView sets the up-arrow icon and paints
 * the list with the theme's colorCardViewBackground. Every onResume makes the toolbar's bottom
 * border visible and clears the action-bar title. The host activity must be an AppCompatActivity
 * and must contain a view with id toolbarBorderBottom.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

public class FAQFragment extends PreferenceFragmentCompat {

    /**
     * Uses the resource id the attribute points to when there is one. Otherwise it passes
     * value.data on to ContextCompat.getColor.
     */
    private static int resolveColorAttr(Context context, int attr) {
        TypedValue value = resolveThemeAttr(context, attr);
        return ContextCompat.getColor(context, value.resourceId != 0 ? value.resourceId : value.data);
    }

    private static TypedValue resolveThemeAttr(Context context, int attr) {
        Resources.Theme theme = context.getTheme();
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, a chain of attribute references is followed down to its
        // final value.
        theme.resolveAttribute(attr, value, true);
        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle analyticsParams = new Bundle();
        // Screen name and screen class are both the simple class name, "FAQFragment".
        analyticsParams.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        analyticsParams.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext())
                .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, analyticsParams);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.faq_preferences, rootKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_up_arrow));
        }

        final int color = resolveColorAttr(requireContext(), R.attr.colorCardViewBackground);
        // Guards against the base class returning no view before the background color is applied.
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // findViewById returns null if the activity lacks this view, and the call then throws
        // NullPointerException.
        requireActivity().findViewById(R.id.toolbarBorderBottom).setVisibility(View.VISIBLE);

        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            // The title is reset on every resume, so a title left by the previous screen does not
            // stay visible above the FAQ.
            actionBar.setTitle(null);
        }
    }
}
