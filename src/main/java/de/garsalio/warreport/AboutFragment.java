/*
 * Shows the About screen as a preference list loaded from an XML resource and logs a screen view
 * to Firebase Analytics when created. onCreate fills the version entry's summary from the
 * installed package info and attaches click listeners to the contact, privacy policy and licenses
 * entries. onCreateView sets the up-arrow icon, enables the options menu and paints the list
 * background from a theme attribute, and onResume shows the toolbar's bottom border and clears the
 * title. The share menu item opens a chooser for a plain-text send intent.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.listeners.AboutLicensesClickListener;
import app.ui.listeners.PrivacyPolicyClickListener;
import app.ui.listeners.SupportEmailClickListener;

public class AboutFragment extends PreferenceFragmentCompat {

	/**
	 * Takes the attribute's resource id when it has one and otherwise its data field, then looks
	 * that value up as a color resource.
	 */
	private static int resolveColorAttr(Context context, int colorAttr) {
		TypedValue typedValue = resolveThemeAttr(context, colorAttr);
		int colorRes = typedValue.resourceId != 0 ? typedValue.resourceId : typedValue.data;
		return ContextCompat.getColor(context, colorRes);
	}

	private static TypedValue resolveThemeAttr(Context context, int attrRes) {
		Resources.Theme theme = context.getTheme();
		TypedValue typedValue = new TypedValue();
		// Passing true follows references, so resourceId names the final resource rather than
		// another attribute.
		theme.resolveAttribute(attrRes, typedValue, true);
		return typedValue;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
		bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
		FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

		try {
			PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
			// findPreference returns null when a key is absent from about_preferences, so each
			// lookup below is guarded before use.
			Preference version = findPreference("version");
			if (version != null) {
				// app_name_and_version is a format string whose single argument is the installed
				// versionName.
				version.setSummary(String.format(getResources().getString(R.string.app_name_and_version), packageInfo.versionName));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Preference contact = findPreference("contact");
		if (contact != null) {
			contact.setOnPreferenceClickListener(new SupportEmailClickListener(this));
		}

		Preference privacyPolicy = findPreference("privacy_policy");
		if (privacyPolicy != null) {
			privacyPolicy.setOnPreferenceClickListener(new PrivacyPolicyClickListener(this));
		}

		Preference licenses = findPreference("licenses");
		if (licenses != null) {
			licenses.setOnPreferenceClickListener(new AboutLicensesClickListener(this));
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.menu_about, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
		setPreferencesFromResource(R.xml.about_preferences, rootKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);
		// The cast requires the host to be an AppCompatActivity; any other host throws
		// ClassCastException here.
		AppCompatActivity activity = (AppCompatActivity) requireActivity();
		ActionBar supportActionBar = activity.getSupportActionBar();
		if (supportActionBar != null) {
			Drawable upArrow = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_up_arrow);
			supportActionBar.setHomeAsUpIndicator(upArrow);
		}
		// Without this call onCreateOptionsMenu is never invoked and the share item does not
		// appear.
		setHasOptionsMenu(true);

		int listBackground = resolveColorAttr(requireContext(), R.attr.colorCardViewBackground);

		// Guarded because the base view may be null, in which case no background is set.
		if (result != null) {
			result.setBackgroundColor(listBackground);
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.share) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			String shareBody = getResources().getString(R.string.share_app_body);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_title));
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));
		}
		// The share case still falls through to the base implementation, whose result is what this
		// method returns.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Requires the host activity's layout to contain toolbarBorderBottom; otherwise
		// findViewById returns null and this line throws.
		requireActivity().findViewById(R.id.toolbarBorderBottom).setVisibility(View.VISIBLE);
		ActionBar supportActionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
		if (supportActionBar != null) {
			// A null title leaves the toolbar without text on this screen.
			supportActionBar.setTitle(null);
		}
	}

}
