/*
 * Shows one clan's current war, or its profile card and a status message when no war view can be
 * shown. After the view is created, the tag argument is looked up through the repository and each
 * clan value it delivers goes to setData, which either builds a four-tab pager or fills the
 * profile card. setData also loads the saved favorite tags and names from shared preferences and
 * only then turns on the options menu, so the star item's handlers find both lists built. Toggling
 * the star edits those parallel lists, writes them back as comma-joined strings and refreshes the
 * menu icon.
 */
package de.garsalio.warreport;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WarFragment extends Fragment {

    /**
     * Preferences file holding the favorite clans; CLAN_TAGS and CLAN_NAMES are its two keys, each
     * a comma-joined list kept in the same order so entry i of one belongs to entry i of the
     * other.
     */
    private static final String WAR_REPORT_PREFERENCES = "war_report_preferences";
    private static final String CLAN_TAGS = "clan_tags";
    private static final String CLAN_NAMES = "clan_names";
    /**
     * Base for the league and flag image URLs; a JVM system property of this name replaces the
     * built-in default.
     */
    private static final String ASSETS_URL = System.getProperty("warreport.assets.url", "https://app-assets.example");
    /**
     * Titles for the pager tabs, looked up by tab position in the TabLayoutMediator below.
     */
    private static final int[] TAB_TITLES =
            new int[]{R.string.stats, R.string.events, R.string.my_team, R.string.enemy_team};
    private SharedPreferences mSharedPreferences;
    /**
     * Favorite tags and names read from preferences in setData; they stay null until the first
     * clan arrives.
     */
    private List<String> mClanTags;
    private Clan mClan;
    private ClanRepository repository;
    /**
     * The shown clan's tag without its leading '#', which is the form saved in the favorites list.
     */
    private String mClanTag;
    private List<String> mClanNames;

    @ColorInt
    private static int resolveColorAttr(@NonNull Context context, @AttrRes int colorAttr) {
        TypedValue value = resolveThemeAttr(context, colorAttr);
        @ColorRes int colorRes = value.resourceId;
        return ContextCompat.getColor(context, colorRes != 0 ? colorRes : value.data);
    }

    /**
     * Looks up attrRes in the context's theme with reference resolving on (the true argument), so
     * resourceId names the final resource rather than another attribute.
     */
    private static TypedValue resolveThemeAttr(@NonNull Context context,
                                               @AttrRes int attrRes) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue;
    }

    /**
     * Renders one clan result and rebuilds the favorite lists and the whole screen from it; a null
     * value returns early, so whatever was shown before stays on screen.
     */
    private void setData(Clan clan) {
        if (clan == null) {
            return;
        }
        View v = requireView();
        mClan = clan;

        mClanTag = clan.getTag();
        // Strips one leading '#', so "#ABC" becomes "ABC" and compares equal to tags saved earlier
        // in the same form.
        if (mClanTag.charAt(0) == '#') {
            mClanTag = mClanTag.substring(1, mClanTag.length());
        }

        // TextUtils.split returns an empty array for an empty string, so with nothing saved both
        // lists start empty; they are wrapped in ArrayList because Arrays.asList is fixed-size and
        // the star handler adds and removes entries.
        mClanTags =
                new ArrayList<>(
                        Arrays.asList(
                                TextUtils.split(mSharedPreferences.getString(CLAN_TAGS, ""), ",")));
        mClanNames =
                new ArrayList<>(
                        Arrays.asList(
                                TextUtils.split(mSharedPreferences.getString(CLAN_NAMES, ""), ",")));

        // Turned on only after both lists exist, since onPrepareOptionsMenu and
        // onOptionsItemSelected read them.
        setHasOptionsMenu(true);

        // The war tabs appear only for a 200 response whose state is not "notInWar"; the null
        // check comes first so the Integer comparison never unboxes null, and every other case
        // falls to the profile card below.
        if (mClan.getStatusCode() != null && mClan.getStatusCode() == 200 && !mClan.getState().equals("notInWar")) {
            ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(
                        ConversionUtils.makeLtr(clan.getName())
                                + " vs "
                                + ConversionUtils.makeLtr(clan.getOpponentName()));
            }

            v.findViewById(R.id.app_bar_layout)
                    .setVisibility(View.VISIBLE);
            requireActivity()
                    .findViewById(R.id.toolbarBorderBottom)
                    .setVisibility(View.GONE);

            // A non-null war tag sets isCwl, which is handed to the pager adapter along with the
            // clan's tag.
            boolean isCwl = mClan.getWarTag() != null;

            SectionsPagerAdapter sectionsPagerAdapter =
                    new SectionsPagerAdapter(
                            getChildFragmentManager(),
                            getLifecycle(),
                            mClan.getTag(),
                            isCwl
                    );
            ViewPager2 viewPager = v.findViewById(R.id.view_pager);
            viewPager.setAdapter(sectionsPagerAdapter);
            // With four tabs, a limit of 4 keeps every page alive once created, so switching tabs
            // does not rebuild them.
            viewPager.setOffscreenPageLimit(4);
            TabLayout tabs = v.findViewById(R.id.tabs);
            // Labels each tab from TAB_TITLES by its position; attach() links the tab strip to the
            // pager.
            new TabLayoutMediator(tabs, viewPager, (tab, position) ->
                    tab.setText(WarFragment.TAB_TITLES[position]))
                    .attach();
        } else {
            // Profile card path: reached for a non-200 response, a null status, or a 200 response
            // whose state is "notInWar".
            v.findViewById(R.id.clanInfoView).setVisibility(View.VISIBLE);
            v.findViewById(R.id.openInGameButton).setOnClickListener(this::onOpenInGameClick);
            v.findViewById(R.id.warLogButton).setOnClickListener(this::onWarLogClick);

            GlideApp.with(requireContext())
                    .load(mClan.getBadge())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into((ImageView) v.findViewById(R.id.clan_badge));

            ((TextView) v.findViewById(R.id.clan_name)).setText(
                    ConversionUtils.makeLtr(mClan.getName()));
            ((TextView) v.findViewById(R.id.clan_tag)).setText(mClan.getTag());

            // On tag click => copy tag to clipboard
            v.findViewById(R.id.clan_tag).setOnClickListener(view -> {
                // getSystemService can return null; the copy is then skipped, but the toast below
                // still appears.
                ClipboardManager clipboard =
                        ContextCompat.getSystemService(requireContext(),
                                ClipboardManager.class);
                ClipData clip = ClipData.newPlainText("Clan tag", mClan.getTag());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }

                Toast.makeText(requireContext(), "Clan tag copied to device clipboard", Toast.LENGTH_SHORT).show();
            });

            // A null league or "Unranked" hides the league image; otherwise the league name
            // becomes the file name, giving ASSETS_URL + "/images/" + name + ".webp".
            if (mClan.getLeague() != null && !mClan.getLeague().equals("Unranked")) {
                v.findViewById(R.id.league_image_view).setVisibility(View.VISIBLE);

                String leagueURL = new StringBuilder(ASSETS_URL).append("/images/").append(mClan.getLeague()).append(".webp").toString();
                GlideApp.with(requireContext())
                        .load(leagueURL)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into((ImageView) v.findViewById(R.id.league_image_view));
            } else {
                v.findViewById(R.id.league_image_view).setVisibility(View.GONE);
            }

            if (mClan.getCountry() != null) {
                v.findViewById(R.id.flag_image_view).setVisibility(View.VISIBLE);

                // Lowercased with Locale.ROOT so the result does not depend on the device locale;
                // "US" becomes "us" and loads ASSETS_URL + "/images/flags/us.png".
                String countryCode = mClan.getCountry().toLowerCase(Locale.ROOT);

                String flagURL = new StringBuilder(ASSETS_URL).append("/images/flags/").append(countryCode).append(".png").toString();
                GlideApp.with(requireContext())
                        .load(flagURL)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into((ImageView) v.findViewById(R.id.flag_image_view));
            } else {
                v.findViewById(R.id.flag_image_view).setVisibility(View.GONE);
            }

            // Labels arrive as a JSON array string parsed with Gson; when it is null the three
            // label views keep whatever visibility they already had.
            if (mClan.getLabels() != null) {
                Label[] labels = (new Gson()).fromJson(mClan.getLabels(), Label[].class);

                // Slots fill from index 0: with two labels, slots 1 and 2 show labels[0] and
                // labels[1] and slot 3 is hidden.
                if (labels.length > 2) {
                    v.findViewById(R.id.label_3_image_view).setVisibility(View.VISIBLE);

                    GlideApp.with(requireContext())
                            .load(labels[2].getIconUrls().getMedium())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into((ImageView) v.findViewById(R.id.label_3_image_view));

                } else {
                    v.findViewById(R.id.label_3_image_view).setVisibility(View.GONE);
                }

                if (labels.length > 1) {
                    v.findViewById(R.id.label_2_image_view).setVisibility(View.VISIBLE);

                    GlideApp.with(requireContext())
                            .load(labels[1].getIconUrls().getMedium())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into((ImageView) v.findViewById(R.id.label_2_image_view));
                } else {
                    v.findViewById(R.id.label_2_image_view).setVisibility(View.GONE);
                }

                if (labels.length > 0) {
                    v.findViewById(R.id.label_1_image_view).setVisibility(View.VISIBLE);

                    GlideApp.with(requireContext())
                            .load(labels[0].getIconUrls().getMedium())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into((ImageView) v.findViewById(R.id.label_1_image_view));
                } else {
                    v.findViewById(R.id.label_1_image_view).setVisibility(View.GONE);
                }
            }

            // An empty description hides the view; otherwise it is trimmed and runs of spaces are
            // collapsed, so "  a   b " is shown as "a b".
            if (mClan.getDescription().equals("")) {
                v.findViewById(R.id.clan_description).setVisibility(View.GONE);
            } else {
                ((TextView) v.findViewById(R.id.clan_description))
                        .setText(
                                ConversionUtils.makeLtr(
                                        mClan.getDescription()
                                                .trim().replaceAll(" +", " ")));
            }

            // The tabs' app bar is hidden on this path, the reverse of the war-tab path above.
            v.findViewById(R.id.app_bar_layout).setVisibility(View.GONE);

            TextView stateView = v.findViewById(R.id.stateView);
            // Picks the message: a 200 here can only mean "notInWar"; 404, 403, 429 and 503 have
            // their own strings, any other code such as 500 is formatted into
            // unknown_error_with_code, and a null status gives unknown_error.
            if (mClan.getStatusCode() != null && mClan.getStatusCode() == 200 && mClan.getState().equals("notInWar")) {
                stateView.setText(getResources().getString(R.string.not_in_war));
            } else if (mClan.getStatusCode() != null) {
                switch (mClan.getStatusCode()) {
                    case 404:
                        stateView.setText(getResources().getString(R.string.clan_not_found));
                        break;
                    case 403:
                        stateView.setText(getResources().getString(R.string.war_log_not_public));
                        break;
                    case 429:
                        stateView.setText(getResources().getString(R.string.too_many_api_requests));
                        break;
                    case 503:
                        stateView.setText(getResources().getString(R.string.unavailable_maintenance));
                        break;
                    default:
                        stateView.setText(String.format(
                                getResources().getString(R.string.unknown_error_with_code),
                                mClan.getStatusCode()));
                        break;
                }
            } else {
                stateView.setText(getResources().getString(R.string.unknown_error));
            }
            // The progress bar is hidden only on this path; the war-tab path leaves it unchanged.
            v.findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the clan's profile link; substring(1) drops the tag's first character, so "#ABC" is
     * sent as "ABC". If no activity can view the URI, startActivity throws
     * ActivityNotFoundException and a dialog is shown instead.
     */
    public void onOpenInGameClick(View view) {
        String clanTag = mClan.getTag();
        String buttonLinkFmt = "https://link.clashofclans.com/en?action=OpenClanProfile&tag=";
        String path = new StringBuilder(buttonLinkFmt).append(clanTag.substring(1)).toString();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(path));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(requireContext());
            String error = getResources().getString(R.string.no_browser_installed);
            builder.setTitle(error);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
    }

    /**
     * Navigates to the war log for this clan, passing true as the action's second argument. The
     * destination check makes a repeated tap do nothing once the controller has already left
     * navigation_war.
     */
    public void onWarLogClick(View view) {
        WarFragmentDirections.WarLogAction action = WarFragmentDirections.warLogAction(mClan.getTag(), true);

        NavController controller = Navigation.findNavController(requireView());
        if (controller.getCurrentDestination() != null && controller.getCurrentDestination().getId() == R.id.navigation_war) {
            controller.navigate(action);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        repository = new ClanRepository(requireActivity().getApplication());
        mSharedPreferences =
                requireContext().getSharedPreferences(
                        WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);

        // Replaces the up indicator with R.drawable.ic_up_arrow when the activity has a support
        // action bar.
        ActionBar actionbar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionbar != null) {
            Drawable d = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_up_arrow);
            actionbar.setHomeAsUpIndicator(d);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_war, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment system adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_war, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The add item toggles the favorite. A clan not yet stored is appended with its name; a
        // stored one is removed with the name at its tag's index.
        if (item.getItemId() == R.id.add) {
            // Both colors are resolved before the branch and applied to whichever snackbar the
            // branch creates.
            @ColorInt int textColor = resolveColorAttr(requireContext(), android.R.attr.textColorPrimary);
            @ColorInt int backgroundColor = resolveColorAttr(requireContext(), R.attr.colorCardViewBackground);

            Snackbar snackbar;
            if (!mClanTags.contains(mClanTag)) {
                mClanTags.add(mClanTag);
                // The names are stored joined by commas, so a comma in a name becomes the
                // look-alike U+201A and the name stays one entry.
                mClanNames.add(mClan.getName().replace(',', '\u201A'));
                snackbar =
                        Snackbar.make(requireView(),
                                getResources().getText(R.string.clan_added),
                                Snackbar.LENGTH_LONG);
            } else {
                // The name at the tag's index goes with it, whatever the clan is called now.
                mClanNames.remove(mClanTags.indexOf(mClanTag));
                // Removed only after its index was read above; in the other order indexOf would
                // return -1.
                mClanTags.remove(mClanTag);
                snackbar =
                        Snackbar.make(requireView(),
                                getResources().getText(R.string.entry_deleted),
                                Snackbar.LENGTH_LONG);
            }

            // Both lists are saved in one apply(), which updates memory at once and writes to disk
            // in the background; invalidateOptionsMenu then reruns onPrepareOptionsMenu to swap
            // the star icon.
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(CLAN_TAGS, TextUtils.join(",", mClanTags));
            editor.putString(CLAN_NAMES, TextUtils.join(",", mClanNames));
            editor.apply();
            requireActivity().invalidateOptionsMenu();

            snackbar.setTextColor(textColor);
            snackbar.setBackgroundTint(backgroundColor);
            snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
            snackbar.show();
        }

        // The super result is returned for every item, including the add item handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        if (!mClanTags.contains(mClanTag)) {
            menu.findItem(R.id.add).setIcon(R.drawable.ic_star_border_24dp);
        } else {
            menu.findItem(R.id.add).setIcon(R.drawable.ic_star_24dp);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        // Reapplies the up arrow icon on every resume, not only at creation.
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            Drawable d = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_up_arrow);
            actionBar.setHomeAsUpIndicator(d);
        }
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        // Reads the required tag argument, which throws if it is missing or null, and observes the
        // repository's clan for the view's lifecycle, so each value delivered while the view
        // exists goes to setData.
        super.onViewCreated(view, savedInstanceState);
        String tag = WarFragmentArgs.fromBundle(requireArguments()).getTag();
        repository.getClan(tag).observe(getViewLifecycleOwner(), clan -> setData(clan));
    }
}
