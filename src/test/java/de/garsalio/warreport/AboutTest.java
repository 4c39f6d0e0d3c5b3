/*
 * Launches the main activity, goes from the settings tab into About and taps each row, reading the
 * intent each tap started from the activity's shadow. The share menu item and the privacy policy's
 * address row both start a chooser, so the intent wrapped in EXTRA_INTENT is checked instead.
 */
package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

/** About's entries and share item, and the privacy policy's e-mail entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AboutTest {
    @Test
    public void aboutEntriesFireTheirIntents() {
        MainActivity activity = Screens.launch().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.navigation_settings).performClick();
        // The settings list fills in after the click, so the test waits for the About row before
        // tapping.
        Screens.idleUntil(() -> PreferenceRows.shows(activity, "About"));
        PreferenceRows.tap(activity, "About");
        assertTrue(PreferenceRows.shows(activity, "War Report 1.10.6"));

        PreferenceRows.tap(activity, "Contact");
        // getNextStartedActivity removes intents in start order, so each tap is read before the
        // next one.
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@contact.example", mail.getDataString());

        PreferenceRows.tap(activity, "Open source licenses");
        assertEquals(OssLicensesMenuActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // clickMenuItem triggers the share item directly, without opening the menu.
        shadow.clickMenuItem(R.id.share);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        // Unlike Contact, this address row sends its mailto intent through a chooser.
        PreferenceRows.tap(activity, "Privacy policy");
        PreferenceRows.tap(activity, "support@contact.example");
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent privacyMail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", privacyMail.getData().getScheme());
        assertEquals("support@contact.example", privacyMail.getData().getSchemeSpecificPart());
    }
}
