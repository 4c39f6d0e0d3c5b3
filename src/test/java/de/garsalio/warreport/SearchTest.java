/*
 * Robolectric tests of the Search tab, driven through its views. type sets the search field's text
 * and advances the main looper past the debounce, and each test then waits on the attached rows of
 * the results RecyclerView or on the message view. The first test searches by name, opens the
 * filter sheet from the field's end icon, checks its country entries, narrows by a member range,
 * then searches by #tag and opens that clan's war. The second checks the hint and the not-found
 * messages.
 */
package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Search clans by name with filters or by #tag on the Search tab, and open a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void searchByNameWithFilterAndByTagThenOpenTheWar() {
        MainActivity activity = Screens.launch().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_clans);

        type(activity, "iron");
        // "iron" matches two clans; the first row shows 28 members.
        Screens.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("28 members", text(list, 0, R.id.clan_size_text_view));
        // The flag image loads asynchronously, so the test waits for its drawable separately.
        Screens.idleUntil(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.flag_image_view)).getDrawable() != null);

        TextInputLayout searchField = activity.findViewById(R.id.clan_text_input_layout);
        // The field's end icon opens the filter sheet as a dialog.
        searchField.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListAdapter countries = ((TextInputDropdownMenu) sheet.findViewById(R.id.dropdown_country)).getAdapter();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < countries.getCount(); i++) {
            names.add(countries.getItem(i));
        }
        // "Any" comes first, followed by the country entries in this order.
        assertEquals(List.of("Any", "International", "Germany", "France", "Brazil", "Japan", "Canada"), names);
        ((RangeSlider) sheet.findViewById(R.id.clan_size_slider)).setValues(30f, 50f);
        // The member label joins the two slider values with an en dash.
        assertEquals("30 – 50", ((TextView) sheet.findViewById(R.id.text_view_members)).getText().toString());
        // The results are filtered again as soon as the range changes, without retyping; 30 to 50
        // members leaves only #BBB111.
        Screens.idleUntil(() -> list.getChildCount() == 1 && text(list, 0, R.id.clan_tag_text_view).equals("#BBB111"));
        sheet.dismiss();

        // A leading "#" switches the search from names to a tag lookup.
        type(activity, "#CCC111");
        Screens.idleUntil(() -> list.getChildCount() == 1 && text(list, 0, R.id.clan_tag_text_view).equals("#CCC111"));
        list.getChildAt(0).performClick();
        NavController nav = Screens.nav(activity);
        Screens.idleUntil(() -> nav.getCurrentDestination().getId() == R.id.navigation_war);
        // The war screen receives the tag with its "#", under the argument "tag".
        assertEquals("#CCC111", nav.getCurrentBackStackEntry().getArguments().getString("tag"));
    }

    @Test
    public void hintUnderThreeLettersAndNotFoundTexts() {
        MainActivity activity = Screens.launch().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_clans);
        TextView message = activity.findViewById(R.id.errorTextView);

        // An unknown tag shows the tag-specific not-found text.
        type(activity, "#UNKNOWN");
        Screens.idleUntil(() -> message.getText().toString().equals(activity.getString(R.string.no_clan_found_with_tag)));
        assertTrue(message.isShown());

        type(activity, "iron");
        Screens.idleUntil(() -> list.getChildCount() == 2);
        // Once results exist, the message view is hidden.
        assertTrue(!message.isShown());

        type(activity, "ir");
        // Two letters are too few to search: the list is emptied and the hint is shown.
        Screens.idleUntil(() -> message.isShown() && list.getChildCount() == 0);
        assertEquals(activity.getString(R.string.search_clan_hint), message.getText().toString());

        type(activity, "nobody");
        // A name without results gets its own text, different from the one for tags.
        Screens.idleUntil(() -> message.getText().toString().equals(activity.getString(R.string.no_clan_found_with_name)));
        assertTrue(message.isShown());
    }

    /** Types into the search field and pauses past the search's debounce, as a user does. */
    private static void type(MainActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.clan_edit_text)).setText(text);
        // idleFor moves the looper's virtual clock forward 500 ms, so the debounced search runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String text(RecyclerView list, int row, int id) {
        // row is the index among attached children, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
