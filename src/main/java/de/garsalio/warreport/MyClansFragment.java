package de.garsalio.warreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.lifecycle.ViewModelProvider;

import app.ui.listeners.ClanRefreshClickListener;
import app.ui.listeners.ClanTagFilterClickListener;
import app.ui.listeners.SearchNavigationClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the saved clans from the view model and downloads them one after another. When the
 * arguments carry a clan tag, it downloads only that clan and then navigates to its war.
 */
public class MyClansFragment extends Fragment implements ClanFragment.OnListFragmentInteractionListener, SwipeRefreshLayout.OnRefreshListener
{
    private static final String CLAN_LIST_LOADED = "clan_list_loaded";
    private static final String CLAN_NAMES = "clan_names";
    private static final String CLAN_TAGS = "clan_tags";
    private static final String WAR_REPORT_PREFERENCES = "war_report_preferences";
    // Lists containing names and tags of saved clans
    private static List<String> mClanNames;
    /**
     * mClanTags and mClanNames are parallel: the same index is the same clan. Both are persisted
     * as comma-joined strings, and tags are kept without the leading "#". They are static, so all
     * instances share them.
     */
    private static List<String> mClanTags;
    // Currently running download
    private Call<List<Clan>> mCall;
    // List was loaded once in this session
    private boolean mListLoaded;
    // Save status of an error
    private boolean mErrorOccurred;
    // View model for all clans
    private MyClansViewModel mMyClansViewModel;
    // Message after load to display whats wrong
    private TextView mListMessage;
    // Image view to show if there is no connection
    private ImageView mNoConnectionImageView;
    // Loading spinner to indicate activity on fragment
    public ProgressBar mProgressBar;
    // Swipe to delete a clan
    private Clan mRecentlyDeletedItem;
    /**
     * Only the latest swipe is remembered. A second deletion overwrites both fields before an
     * earlier undo can run.
     */
    private int mRecentlyDeletedItemPosition;
    // Button to start search
    private Button mSearchButton;
    // Pull to refresh
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // Init view model
        mMyClansViewModel = new ViewModelProvider(this).get(MyClansViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_my_clans, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_clans, container, false);
        mListMessage = view.findViewById(R.id.listMessage);
        mProgressBar = view.findViewById(R.id.progressBar);

        // Display option menu
        setHasOptionsMenu(true);

        // Instantiate fields
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Swipe to refresh
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSearchButton = view.findViewById(R.id.searchButton);
        // Redirect to SearchFragment
        mSearchButton.setOnClickListener(new SearchNavigationClickListener(this));
        mNoConnectionImageView = view.findViewById(R.id.no_connection_image);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Clear arguments for new start
        Bundle arguments = getArguments();

        if (arguments != null)
        {
            // The bundle is emptied so that on return onResume shows the saved clans instead of
            // downloading the searched clan again. The isEmpty checks rely on this, because
            // fromBundle throws when the clanTag key is missing.
            arguments.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.refresh)
        {
            if (mProgressBar.getVisibility() != View.VISIBLE && !mSwipeRefreshLayout.isRefreshing())
            {
                // After a search, refresh navigates to this screen with a null tag instead of
                // loading directly. The arguments then no longer name the searched clan, and
                // onResume takes the saved-list path.
                if (!requireArguments().isEmpty() && MyClansFragmentArgs.fromBundle(requireArguments()).getClanTag() != null)
                {
                    // Calls a refresh of MyClansFragment
                    MyClansFragmentDirections.MyClansToSelfAction action = MyClansFragmentDirections.myClansToSelfAction(null);

                    // Get controller
                    NavController navController = androidx.navigation.Navigation.findNavController(requireView());

                    // Navigate if selected
                    if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.navigation_my_clans)
                    {
                        navController.navigate(action);
                    }
                }
                else
                {
                    // Direct refresh of entries
                    updateClans(null);
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // onResume observes anew, so this observation ends here.
        mMyClansViewModel.getAllClans().removeObservers(getViewLifecycleOwner());

        // If current fragment loses focus while app is loading clan data, cancel download
        if (mCall != null && (mProgressBar.getVisibility() == View.VISIBLE || mSwipeRefreshLayout.isRefreshing()))
        {
            // Both indicators are cleared here so the screen does not stay in a loading state
            // after the download stops.
            mCall.cancel();
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh()
    {
        // Refresh new clan data
        if (mProgressBar.getVisibility() != View.VISIBLE)
        {
            if (!requireArguments().isEmpty() && MyClansFragmentArgs.fromBundle(requireArguments()).getClanTag() != null)
            {
                // Calls a refresh of MyClansFragment
                MyClansFragmentDirections.MyClansToSelfAction action = MyClansFragmentDirections.myClansToSelfAction(null);

                // Get controller
                NavController navController = androidx.navigation.Navigation.findNavController(requireView());

                // Navigate if selected
                if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.navigation_my_clans)
                {
                    navController.navigate(action);
                }
            }
            else
            {
                // Direct refresh of entries
                updateClans(null);
            }
        }
        else
        {
            // A load is already running, so this swipe only stops its own indicator and starts
            // nothing.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Show toolbar border
        requireActivity().findViewById(R.id.toolbarBorderBottom).setVisibility(View.VISIBLE);

        // Reset the title of the app bar
        @Nullable androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) requireActivity()).getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setTitle(null);
        }

        // Load the clan given in the arguments
        if(!requireArguments().isEmpty() && MyClansFragmentArgs.fromBundle(requireArguments()).getClanTag() != null)
        {
            // The argument tag has no "#"; downloadClan adds it.
            updateClans(MyClansFragmentArgs.fromBundle(requireArguments()).getClanTag());
        }
        // Otherwise show the saved clans
        else
        {
            // Restore preferences
            SharedPreferences sharedPref = requireContext().getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);
            // TextUtils.split returns an empty array for an empty string, so a missing key gives
            // an empty list, not one blank tag. Copying into an ArrayList makes the list
            // resizable; the fixed-size list from Arrays.asList would throw on remove or add.
            mClanTags = new ArrayList<>(Arrays.asList(TextUtils.split(sharedPref.getString(CLAN_TAGS, ""), ",")));
            mClanNames = new ArrayList<>(Arrays.asList(TextUtils.split(sharedPref.getString(CLAN_NAMES, ""), ",")));
            // This is false on the first visit after MyApplication resets it, and submitClanList
            // then downloads the full list.
            mListLoaded = sharedPref.getBoolean(CLAN_LIST_LOADED, false);

            // Show existing clans or load clan data of saved clans
            mMyClansViewModel.getAllClans().observe(getViewLifecycleOwner(), clanList -> submitClanList(sharedPref, clanList));
        }
    }

    // Enable swipe refresh when swipe of clan entry ends (if list entry was swiped)
    @Override
    public void onSwipeEnd()
    {
        mSwipeRefreshLayout.setEnabled(true);
    }

    // Disable swipe refresh when swipe of clan entry starts (if list entry was swiped)
    @Override
    public void onSwipeStart()
    {
        mSwipeRefreshLayout.setEnabled(false);
    }

    // Override for swipe delete with SnackBar undo possibility
    @Override
    public void onSwipeToDelete(final int viewHolderPosition)
    {
        // Get entry to archive and undo later in recycler view
        ClanFragment clanFragment = (ClanFragment) getChildFragmentManager().findFragmentById(R.id.clanFragment);

        if (clanFragment != null)
        {
            // Get entry
            mRecentlyDeletedItemPosition = viewHolderPosition;
            // viewHolderPosition must point to the same clan in the adapter and in both saved
            // lists, so their order has to match.
            mRecentlyDeletedItem = clanFragment.getClanAt(mRecentlyDeletedItemPosition);

            // Delete entry
            mClanTags.remove(viewHolderPosition);
            mClanNames.remove(viewHolderPosition);
        }

        // Save new list without tag for later loading
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);
        // The lists are written at once so a restart keeps the deletion even if undo is never
        // pressed.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CLAN_TAGS, TextUtils.join(",", mClanTags));
        editor.putString(CLAN_NAMES, TextUtils.join(",", mClanNames));
        editor.apply();

        // Archive entry for later restoration
        mMyClansViewModel.archive(mRecentlyDeletedItem.getTag());

        // Show message if no clan is left
        if (mClanTags.isEmpty())
        {
            mListMessage.setText(getResources().getText(R.string.no_clan_hint));
            mSearchButton.setVisibility(View.VISIBLE);
        }

        // Undo is offered for 5000 ms. Clan tags carry a leading "#" and saved tags do not, so
        // substring(1) below turns "#ABC" into "ABC" before checking and re-adding it.
        Snackbar undoSnackbar = Snackbar.make(requireView(), getResources().getText(R.string.entry_deleted), 5000);

        // Implement undo for entry
        undoSnackbar.setAction(getResources().getText(R.string.undo), view -> {
            // Only restore if the clan is not saved again already
            if (!mClanTags.contains(mRecentlyDeletedItem.getTag().substring(1)))
            {
                // Re add the clan
                mClanTags.add(mRecentlyDeletedItemPosition, mRecentlyDeletedItem.getTag().substring(1));
                // Reinserting at the old index keeps tags and names aligned and puts the entry
                // back in its previous place.
                mClanNames.add(mRecentlyDeletedItemPosition, mRecentlyDeletedItem.getName());

                // Save tag to shared preferences to load it again in MyClansFragment
                SharedPreferences sharedPreference = requireContext().getSharedPreferences(WAR_REPORT_PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor undoEditor = sharedPreference.edit();
                undoEditor.putString(CLAN_TAGS, TextUtils.join(",", mClanTags));
                undoEditor.putString(CLAN_NAMES, TextUtils.join(",", mClanNames));
                undoEditor.apply();

                // Restore entry in database
                mMyClansViewModel.restore(mRecentlyDeletedItem.getTag());

                // Reset hint for empty tag list
                mListMessage.setText("");
                mSearchButton.setVisibility(View.INVISIBLE);
                mNoConnectionImageView.setVisibility(View.GONE);
            }
        });

        // Get integer color of attribute
        int textColor = resolveColorAttr(requireContext(), android.R.attr.textColorPrimary);
        int backgroundColor = resolveColorAttr(requireContext(), R.attr.colorCardViewBackground);
        int accentColor = resolveColorAttr(requireContext(), R.attr.colorAccent);

        // Change SnackBar colors
        undoSnackbar.setActionTextColor(accentColor);
        undoSnackbar.setTextColor(textColor);
        undoSnackbar.setBackgroundTint(backgroundColor);

        // Slide animation
        undoSnackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        undoSnackbar.show();
    }

    // Get color from theme
    private static int resolveColorAttr(@NonNull Context context, int themeAttr)
    {
        TypedValue typedValue = resolveThemeAttr(context, themeAttr);
        int colorRes = typedValue.resourceId;

        // resourceId is 0 when the attribute holds a literal value rather than a reference.
        return androidx.core.content.ContextCompat.getColor(context,
                (colorRes != 0)
                        ? colorRes
                        : typedValue.data);
    }

    // Helper to get int from themesAttr
    @NonNull
    private static TypedValue resolveThemeAttr(@NonNull Context context, int attrRes)
    {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // Passing true follows references until a final value is reached.
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue;
    }

    /**
     * Clears the stored clans and downloads either the given tag (without "#") or every saved tag
     * from index 0. It resets mErrorOccurred so submitClanList compares counts again.
     */
    public final void updateClans(@Nullable String clanTag)
    {
        // Reset error statement
        mErrorOccurred = false;

        // Be sure to cancel existing runs of call
        if (mCall != null)
        {
            // Cancelling keeps a single download chain writing to the database and to mCall.
            mCall.cancel();
        }

        // Clear database for new update
        mMyClansViewModel.deleteAllClans();

        // Only if no tag exists
        if (clanTag == null && mClanTags.isEmpty())
        {
            // Show a hint and cancel updating
            mListMessage.setText(getResources().getText(R.string.no_clan_hint));
            mSearchButton.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);

            // With a null tag and no saved tags there is nothing to request, and the database
            // stays cleared.
            return;
        }

        // Start making network call
        if (!mSwipeRefreshLayout.isRefreshing())
        {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // Set list message to empty
        mListMessage.setText("");
        mSearchButton.setVisibility(View.INVISIBLE);
        mNoConnectionImageView.setVisibility(View.GONE);

        // Get Application version code
        int versionCode = 0;

        try
        {
            PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            // versionCode stays 0 if the package lookup fails. It is sent with every request.
            versionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // Start download
        downloadClan(0, versionCode, clanTag);
    }

    /**
     * position indexes mClanTags and is used only when clanTag is null. Each success starts the
     * next index, so requests run one at a time in saved order and the database fills clan by
     * clan.
     */
    private void downloadClan(int position, int versionCode, String clanTag)
    {
        // Receive clan
        String clanTagParam;

        if (clanTag != null)
        {
            // Tags are stored without "#" and the request needs it: "ABC" becomes "#ABC".
            clanTagParam = "#" + clanTag;
        }
        else
        {
            clanTagParam = "#" + mClanTags.get(position);
        }

        // Request clan data
        mCall = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).getAllClans(versionCode, clanTagParam);

        mCall.enqueue(new Callback<List<Clan>>()
        {
            @Override
            public void onResponse(@NonNull Call<List<Clan>> call, @NonNull Response<List<Clan>> response)
            {
                // Request successful
                if (response.isSuccessful())
                {
                    // Clan successfully loaded
                    final @Nullable Clan clan = response.body() != null ? response.body().get(0) : null;

                    // Check if clan could be understood (is non null)
                    if (clan == null)
                    {
                        // Do nothing
                        return;
                    }

                    // Is the new tag from search?
                    if (clanTag != null)
                    {
                        // Insert clan entry
                        mMyClansViewModel.insert(clan);

                        // Navigate to the war of the clan
                        MyClansFragmentDirections.MyClansToWarAction action = MyClansFragmentDirections.myClansToWarAction(clan.getTag());

                        // Get controller
                        NavController navController = androidx.navigation.Navigation.findNavController(requireView());

                        // Navigate if selected
                        if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.navigation_my_clans)
                        {
                            navController.navigate(action);
                        }

                        // Update finished -> Set no refresh
                        mProgressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Reload everything
                    else
                    {
                        // Add the clan
                        mMyClansViewModel.insert(clan);

                        // A failed request ends the chain, so the clans after it stay unloaded
                        // until a retry, which starts again at index 0.
                        if (position + 1 < mClanTags.size())
                        {
                            downloadClan(position + 1, versionCode, null);
                        }
                        // After the last clan the load ends in submitClanList, once the database
                        // holds every saved clan.
                    }
                }
                else
                {
                    // Update errorOccurred
                    mErrorOccurred = true;

                    // Show unknown error
                    if (position == 0)
                    {
                        // At position 0 nothing has been loaded, so the error goes into the list
                        // message. At later positions clans are already shown, so a snackbar is
                        // used instead.
                        mListMessage.setText(getResources().getText(R.string.unknown_error));
                    }
                    else
                    {
                        // Get integer color of attribute
                        int textColor = resolveColorAttr(requireContext(), android.R.attr.textColorPrimary);
                        int backgroundColor = resolveColorAttr(requireContext(), R.attr.colorCardViewBackground);
                        int accentColor = resolveColorAttr(requireContext(), R.attr.colorAccent);

                        // Create SnackBar with error message
                        Snackbar snackbar = Snackbar.make(requireView(), getResources().getText(R.string.unknown_error), Snackbar.LENGTH_LONG);

                        // The retry strips the "#" added above ("#ABC" -> "ABC"), because
                        // updateClans expects a bare tag.
                        if (clanTag != null)
                        {
                            // Implement click to retry reload of clan data
                            snackbar.setAction(getResources().getText(R.string.try_again), new ClanTagFilterClickListener(MyClansFragment.this, clanTagParam.substring(1)));
                        }
                        else
                        {
                            // Implement click to retry reload of clan data
                            snackbar.setAction(getResources().getText(R.string.try_again), new ClanRefreshClickListener(MyClansFragment.this));
                        }

                        // Change SnackBar colors
                        snackbar.setActionTextColor(accentColor);
                        snackbar.setTextColor(textColor);
                        snackbar.setBackgroundTint(backgroundColor);
                        snackbar.show();
                    }

                    // Update finished -> Set no refresh
                    mProgressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Clan>> call, @NonNull Throwable t)
            {
                // Do nothing if task was cancelled
                if (call.isCanceled())
                {
                    // A cancelled call is no error: the run that cancelled it, or the next
                    // submitClanList, decides what is shown.
                    return;
                }

                // Update errorOccurred
                mErrorOccurred = true;

                // Show error message
                if (position == 0)
                {
                    // An IOException is treated as no connection, so only that case shows the
                    // connection message and image.
                    if (t instanceof IOException)
                    {
                        mListMessage.setText(getResources().getText(R.string.unable_to_connect));
                        mNoConnectionImageView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mListMessage.setText(getResources().getText(R.string.unknown_error));
                    }
                }
                else
                {
                    // Get integer color of attribute
                    int textColor = resolveColorAttr(requireContext(), android.R.attr.textColorPrimary);
                    int backgroundColor = resolveColorAttr(requireContext(), R.attr.colorBackground);
                    int accentColor = resolveColorAttr(requireContext(), R.attr.colorAccent);

                    // Create SnackBar with error message
                    Snackbar errorSnackbar;

                    if (t instanceof IOException)
                    {
                        errorSnackbar = Snackbar.make(requireView(), getResources().getText(R.string.unable_to_connect), Snackbar.LENGTH_LONG);
                    }
                    else
                    {
                        errorSnackbar = Snackbar.make(requireView(), getResources().getText(R.string.unknown_error), Snackbar.LENGTH_LONG);
                    }

                    if (clanTag != null)
                    {
                        // Implement click to retry reload of clan data
                        errorSnackbar.setAction(getResources().getText(R.string.try_again), new ClanTagFilterClickListener(MyClansFragment.this, clanTagParam.substring(1)));
                    }
                    else
                    {
                        // Implement click to retry reload of clan data
                        errorSnackbar.setAction(getResources().getText(R.string.try_again), new ClanRefreshClickListener(MyClansFragment.this));
                    }

                    // Change SnackBar colors
                    errorSnackbar.setActionTextColor(accentColor);
                    errorSnackbar.setTextColor(textColor);
                    errorSnackbar.setBackgroundTint(backgroundColor);
                    errorSnackbar.show();
                }

                // Update finished -> Set no refresh
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Receives each clan list from the view model. On the first call of the session it starts the
     * download. Otherwise it shows the list, or reloads when the stored count does not match the
     * saved tags.
     */
    public void submitClanList(SharedPreferences sharedPref, List<Clan> clanList)
    {
        // Load all clans on first start
        if (!mListLoaded)
        {
            // Download clan data
            updateClans(null);

            // Prevent further updates at back navigation
            mListLoaded = true;

            // Preparing to store data in Android storage
            SharedPreferences.Editor editor = sharedPref.edit();

            // Save to shared preferences for restore
            editor.putBoolean(CLAN_LIST_LOADED, true);
            // The flag is persisted so a recreated fragment skips this download in the same
            // process. MyApplication resets it on the next start.
            editor.apply();
        }
        // Based on existing clanList display clan data
        else if (clanList != null && !mErrorOccurred)
        {
            // If old list count matches new list count or a load process is already running
            if (clanList.size() == mClanTags.size() || mProgressBar.getVisibility() == View.VISIBLE || mSwipeRefreshLayout.isRefreshing())
            {
                ClanFragment clanFragment = (ClanFragment) getChildFragmentManager().findFragmentById(R.id.clanFragment);

                // Send new data to fragment
                if (clanFragment != null)
                {
                    // While a load runs, the growing partial list is shown.
                    clanFragment.submitList(clanList);
                }

                // Every saved clan is stored -> Set no refresh
                if (clanList.size() == mClanTags.size())
                {
                    mProgressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // No clans available
                if (clanList.size() == 0 && mProgressBar.getVisibility() != View.VISIBLE && !mSwipeRefreshLayout.isRefreshing())
                {
                    // Show hint to search for clans
                    mListMessage.setText(getResources().getText(R.string.no_clan_hint));
                    // The hint appears only when nothing is loading, so an empty database during a
                    // download does not trigger it.
                    mSearchButton.setVisibility(View.VISIBLE);
                }
            }
            // Send request to server for clans
            else
            {
                // A count that differs from the saved tags while nothing loads means the database
                // does not hold one entry per saved tag, so all clans are downloaded again.
                updateClans(null);
            }
        }
        // After an error only show the list
        else if (clanList != null)
        {
            // After an error this branch starts no download. Only a retry or a refresh calls
            // updateClans again.
            ClanFragment clanFragment = (ClanFragment) getChildFragmentManager().findFragmentById(R.id.clanFragment);

            // Send new data to fragment
            if (clanFragment != null)
            {
                clanFragment.submitList(clanList);
            }
        }
    }
}
