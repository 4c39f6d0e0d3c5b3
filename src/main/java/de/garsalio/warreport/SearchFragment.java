/*
 * Lets the user find clans, either by a tag that starts with '#' or by a name combined with
 * location, member-count and clan-level filters, and lists the results in a RecyclerView.
 * onCreateView loads the location list, wires the search field and the end icon that opens the
 * filter sheet, and schedules a SearchDebounceRunnable 500 ms after each text edit. Changes in the
 * filter sheet call searchClans directly. searchClans and the Retrofit callbacks share the filter
 * fields, the two in-flight calls, and the visibility of the progress bar and the scroll view that
 * holds the error text. onPause cancels pending runnables and calls so that no stale result
 * reaches the screen later.
 */
package de.garsalio.warreport;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.listeners.SearchDebounceRunnable;
import app.ui.listeners.SearchClanClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment {

    /**
     * Sentinel location id meaning "no location filter"; mSelectedLocation starts at 0, so a new
     * fragment searches without a location until one is picked.
     */
    public static final int ANY_LOCATION_ID = 0;
    /**
     * Shows the hint or error message; it sits inside mScrollView, which is hidden while a search
     * runs and shown again for hints and errors.
     */
    private TextView mErrorTextView;
    /**
     * Visible exactly while a search call is in flight; searchClans reads it to decide whether
     * there are calls to cancel.
     */
    private ProgressBar mProgressBar;
    private ScrollView mScrollView;
    private ClanSearchAdapter mAdapter;
    /**
     * Name search call, replaced on every name search so that only the latest one can be
     * cancelled.
     */
    private Call<ClanSearchResponse> mSearchClansCall;
    /**
     * Tag lookup call, replaced on every '#' search so that only the latest one can be cancelled.
     */
    private Call<SearchedClan> mSearchClanCall;
    /**
     * Carries the debounced search runnables; every pending one is removed on each edit and in
     * onPause.
     */
    private Handler mHandler;
    /**
     * Locations from the API, or null until that request succeeds, or for good if it fails.
     */
    private List<Location> mLocations;
    /**
     * Filter values sent with name searches; the sliders in showSearchSettings update them and
     * they persist across sheet openings.
     */
    private int mMinClanLevel;
    private int mMaxMembers;
    private int mMinMembers;
    private int mSelectedLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports a screen_view analytics event, using the class's simple name as both the screen
        // name and the screen class.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        // Default filters are 0–50 members and clan level 0, and the range slider is initialised
        // from them.
        mMinMembers = 0;
        mMaxMembers = 50;
        mMinClanLevel = 0;
        // Created without an explicit Looper, so it binds to the thread that runs onCreate, which
        // is the main thread, and its runnables run there too.
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clan_search_list, container, false);
        mProgressBar = view.findViewById(R.id.progressBar);
        mErrorTextView = view.findViewById(R.id.errorTextView);
        mScrollView = view.findViewById(R.id.scrollView);

        // Locations are fetched again each time the view is created. On failure or an empty body,
        // mLocations stays as it was, so the filter sheet may offer only "Any".
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<LocationsResponse> getLocationsCall = service.getLocations();
        getLocationsCall.enqueue(new Callback<LocationsResponse>() {
            @Override
            public void onResponse(Call<LocationsResponse> call, Response<LocationsResponse> response) {
                if (response.isSuccessful()) {
                    LocationsResponse locationsResponse = response.body();
                    if (locationsResponse != null)
                        mLocations = locationsResponse.getItems();
                }
            }

            @Override
            public void onFailure(Call<LocationsResponse> call, Throwable t) {

            }
        });

        TextInputLayout inputLayout = view.findViewById(R.id.clan_text_input_layout);
        TextInputEditText editText = view.findViewById(R.id.clan_edit_text);
        // The end icon of the input layout opens the filter bottom sheet and passes the edit text
        // along, so filter changes can re-run the search with the current text.
        inputLayout.setEndIconOnClickListener(icon -> showSearchSettings(editText, icon));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: only search once typing has paused
                if (mHandler != null) {
                    // Clears every pending callback on the handler, so when the user types "abcd"
                    // quickly, only the runnable posted after "d" survives its 500 ms delay.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new SearchDebounceRunnable(SearchFragment.this, s), 500);
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_clans);
        LinearLayoutManager llm = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(llm);
        mAdapter = new ClanSearchAdapter(requireContext());
        // The click listener gets the root view, not the fragment.
        mAdapter.setOnItemClickListener(new SearchClanClickListener(view));
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Builds and shows a bottom sheet with a location dropdown, a minimum-level slider and a
     * member-range slider, each seeded from the current filter fields. Every change writes the
     * field and immediately re-runs searchClans with the field's current text.
     */
    public void showSearchSettings(TextInputEditText editText, View view) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext());
        View bottomSheetView = View.inflate(requireContext(), R.layout.bottom_sheet_search_settings, null);
        // The list starts with "Any". "International" follows and then every location flagged as a
        // country in API order, but only once locations have loaded; dropdown positions index into
        // this list.
        final List<String> countryList = new ArrayList<>();
        countryList.add("Any");
        if (mLocations != null) {
            countryList.add("International");
            for (Location location : mLocations) {
                if (location.isCountry()) {
                    countryList.add(location.getName());
                }
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireContext(), R.layout.dropdown_menu_popup_item, countryList);
        TextInputDropdownMenu dropdownView = bottomSheetView.findViewById(R.id.dropdown_country);
        dropdownView.setAdapter(arrayAdapter);
        // Shows the saved selection: the "any" string resource for the sentinel, or otherwise the
        // name of the location whose id matches. A non-sentinel id can only come from mLocations,
        // so the list is loaded on this path.
        if (mSelectedLocation == ANY_LOCATION_ID) {
            dropdownView.setText(getResources().getString(R.string.any), false);
        } else {
            for (Location location : mLocations) {
                if (location.getId() == mSelectedLocation)
                    dropdownView.setText(location.getName(), false);
            }
        }
        // Maps the picked label back to an id by scanning all locations for an equal name. When
        // several share the name, the last match wins; when none matches, the previous id is kept.
        dropdownView.setOnItemClickListener((parent, view2, position, id) -> {
            String country = countryList.get(position);
            if (country.equals("Any"))
                mSelectedLocation = ANY_LOCATION_ID;
            else {
                for (Location location : mLocations) {
                    if (location.getName().equals(country)) mSelectedLocation = location.getId();
                }
            }
            Editable editableText = editText.getText();
            if (editableText != null)
                searchClans(editableText.toString());
        });
        Slider clanLevelSlider = bottomSheetView.findViewById(R.id.clan_level_slider);
        RangeSlider clanSizeSlider = bottomSheetView.findViewById(R.id.clan_size_slider);
        TextView clanLevelTextView = bottomSheetView.findViewById(R.id.text_view_level);
        TextView clanSizeTextView = bottomSheetView.findViewById(R.id.text_view_members);

        // Values are set before the change listeners are attached, so seeding the sliders does not
        // fire a search.
        clanSizeSlider.setValues((float) mMinMembers, (float) mMaxMembers);
        clanSizeTextView.setText(String.format(Locale.getDefault(), requireContext().getResources().getString(R.string.range), mMinMembers, mMaxMembers));
        clanLevelSlider.setValue(mMinClanLevel);
        clanLevelTextView.setText(String.format(Locale.getDefault(), "%d", mMinClanLevel));
        // The slider value is a float and is rounded for both the label and the filter; for
        // example, 7.6 becomes level 8.
        Slider.OnChangeListener clanLevelSliderListener = (slider, value, fromUser) -> {
            clanLevelTextView.setText(String.format(Locale.getDefault(), "%d", Math.round(value)));
            mMinClanLevel = Math.round(value);
            Editable editableText = editText.getText();
            if (editableText != null)
                searchClans(editableText.toString());
        };
        clanLevelSlider.addOnChangeListener(clanLevelSliderListener);
        RangeSlider.OnChangeListener memberSliderListener = (slider, value, fromUser) -> {
            // Index 0 of the range slider is the lower thumb and index 1 the upper one, and both
            // are rounded before they are stored as the member bounds.
            clanSizeTextView.setText(String.format(Locale.getDefault(), getResources().getString(R.string.range), Math.round(slider.getValues().get(0)), Math.round(slider.getValues().get(1))));
            mMinMembers = Math.round(slider.getValues().get(0));
            mMaxMembers = Math.round(slider.getValues().get(1));
            Editable editableText = editText.getText();
            if (editableText != null)
                searchClans(editableText.toString());
        };
        clanSizeSlider.addOnChangeListener(memberSliderListener);

        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Makes the activity's toolbar bottom border visible and clears the action bar title each
        // time this screen becomes active.
        requireActivity().findViewById(R.id.toolbarBorderBottom).setVisibility(View.VISIBLE);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled calls return early in their callbacks and would never hide the progress bar,
        // so it is hidden here explicitly.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (mSearchClansCall != null) {
            mSearchClansCall.cancel();
        }
        if (mSearchClanCall != null) {
            mSearchClanCall.cancel();
        }
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs one search for the trimmed text. Fewer than 3 characters clears the list and shows the
     * hint. A leading '#' fetches the single clan with that tag. Anything else runs a filtered
     * name search. The progress bar is shown once the call is queued.
     */
    public final void searchClans(CharSequence searchValue) {
        //Cancel ongoing searches
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            if (mSearchClansCall != null)
                mSearchClansCall.cancel();
            if (mSearchClanCall != null)
                mSearchClanCall.cancel();
        }

        String valueStr = searchValue.toString().trim();
        // For example, "ab" or "  ab " (trimmed to "ab") shows the hint, while "abc" starts a
        // search.
        if (valueStr.isEmpty() || valueStr.length() <= 2) {
            mAdapter.setClans(null);
            mProgressBar.setVisibility(View.INVISIBLE);
            mErrorTextView.setText(getResources().getString(R.string.search_clan_hint));
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            // Hides the message area during the request; the callbacks show it again only when
            // there is a message to display.
            mScrollView.setVisibility(View.GONE);
            if (valueStr.charAt(0) == '#') {
                // The whole trimmed text, including the '#', is passed to the service as the tag.
                mSearchClanCall = service.searchClan(valueStr);
                mSearchClanCall.enqueue(new Callback<SearchedClan>() {
                    @Override
                    public void onResponse(Call<SearchedClan> call, Response<SearchedClan> response) {
                        // Retrofit still delivers callbacks for cancelled calls, so this check
                        // keeps a superseded request from touching the UI.
                        if (call.isCanceled()) return;
                        mProgressBar.setVisibility(View.INVISIBLE);
                        if (response.isSuccessful()) {
                            SearchedClan clan = response.body();
                            ArrayList<SearchedClan> clanList = new ArrayList<SearchedClan>();
                            // A successful tag lookup is always shown as a one-element list,
                            // whatever its body.
                            clanList.add(clan);
                            mAdapter.setClans(clanList);
                        } else {
                            mAdapter.setClans(null);
                            // HTTP 404 means no clan has that tag; every other error status is
                            // shown with its numeric code, for example "500".
                            if (response.code() == 404) {
                                mErrorTextView.setText(getResources().getString(R.string.no_clan_found_with_tag));
                            } else
                                mErrorTextView.setText(String.format(getResources().getString(R.string.unknown_error_with_code), response.code()));
                            mScrollView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchedClan> call, Throwable t) {
                        if (call.isCanceled()) return;
                        mAdapter.setClans(null);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        // IOException covers network failures, which get the "unable to connect"
                        // text; any other throwable gets the generic error.
                        if (t instanceof IOException) {
                            mErrorTextView.setText(getResources().getString(R.string.unable_to_connect));
                        } else
                            mErrorTextView.setText(getResources().getString(R.string.unknown_error));
                        mScrollView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // Two service overloads are used: one with the location id and one without, for
                // the "Any" sentinel.
                if (mSelectedLocation != ANY_LOCATION_ID)
                    mSearchClansCall = service.searchClans(valueStr, mSelectedLocation, mMinMembers, mMaxMembers, mMinClanLevel);
                else
                    mSearchClansCall = service.searchClans(valueStr, mMinMembers, mMaxMembers, mMinClanLevel);
                mSearchClansCall.enqueue(new Callback<ClanSearchResponse>() {
                    @Override
                    public void onResponse(Call<ClanSearchResponse> call, Response<ClanSearchResponse> response) {
                        if (call.isCanceled()) return;
                        mProgressBar.setVisibility(View.INVISIBLE);
                        if (response.isSuccessful()) {
                            List<SearchedClan> clanList = null;
                            ClanSearchResponse clanSearchResponse = response.body();
                            if (clanSearchResponse != null)
                                clanList = clanSearchResponse.getItems();
                            mAdapter.setClans(clanList);
                            // Only a non-null empty list shows the "no clan found" text; a list
                            // with entries leaves the message area hidden.
                            if (clanList != null && clanList.isEmpty()) {
                                mErrorTextView.setText(getResources().getString(R.string.no_clan_found_with_name));
                                mScrollView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mAdapter.setClans(null);
                            mErrorTextView.setText(String.format(getResources().getString(R.string.unknown_error_with_code), response.code()));
                            mScrollView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ClanSearchResponse> call, Throwable t) {
                        if (call.isCanceled()) return;
                        mAdapter.setClans(null);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        if (t instanceof IOException) {
                            mErrorTextView.setText(getResources().getString(R.string.unable_to_connect));
                        } else
                            mErrorTextView.setText(getResources().getString(R.string.unknown_error));
                        mScrollView.setVisibility(View.VISIBLE);
                    }
                });
            }
            // Set after enqueue, which returns at once, while the callbacks are delivered later on
            // the main thread, so this cannot override their hiding the bar.
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
}
