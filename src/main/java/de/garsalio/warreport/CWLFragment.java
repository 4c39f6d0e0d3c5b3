/*
 * Screen for one clan's league war data. On each fresh view it requests the data over Retrofit,
 * sending the app's version code and the clan tag from its navigation arguments. A successful
 * response with status 200 replaces all stored rows with the new one through CWLViewModel, then
 * wires a three-tab ViewPager2 to a TabLayout. Other outcomes show an error text, and a connection
 * failure also shows an image. mCall and mCallFinished tie this to the lifecycle: onPause cancels
 * an unfinished request, and onResume starts a new one when there is none or it was cancelled.
 */
package de.garsalio.warreport;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;

import app.ui.listeners.CwlTabConfigurator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CWLFragment extends Fragment {

    private CWLViewModel mCWLViewModel;
    private Call<CWL> mCall;
    private String mClanTag;
    /**
     * False from enqueue until either callback finishes; onPause uses it to cancel only requests
     * still in flight.
     */
    private boolean mCallFinished;
    /**
     * Made visible only when the request fails with an IOException.
     */
    private ImageView mNoConnectionImageView;

    // Tab titles
    public static final int[] TAB_TITLES = new int[]{
            R.string.group,
            R.string.rounds,
            R.string.players
    };


    /**
     * Starts the request for one clan tag and updates the view from whichever callback arrives.
     * The view is captured here, so the callbacks write into the view that existed when the call
     * started.
     */
    private void setCWL(String tag) {
        final View view = requireView();

        // Stays 0 if the package lookup fails, and that 0 is then sent with the request.
        int versionCode = 0;
        try {
            versionCode = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        mCall = service.getCWL(versionCode,tag);
        // Reset before enqueueing, so a pause from this point on cancels this call.
        mCallFinished = false;

        // Retrofit on Android delivers these callbacks on the main thread, so they may touch views
        // directly.
        mCall.enqueue(new Callback<CWL>() {

            @Override
            public void onResponse(Call<CWL> call, Response<CWL> response) {
                TextView textView = view.findViewById(R.id.errorTextView);
                if (response.isSuccessful()) {
                    CWL cwl = response.body();
                    // A successful HTTP response can still carry an empty body; that case shows
                    // the generic error.
                    if (cwl == null) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(getResources().getString(R.string.unknown_error));
                    } else if (cwl.getStatusCode() == 200) {
                        // Both calls run as AsyncTasks on the default serial executor, so the
                        // table is cleared before the new row goes in.
                        mCWLViewModel.deleteAllCWLs();
                        mCWLViewModel.insert(cwl);
                        // Create an adapter that knows which fragment should be shown on each page
                        CWLSectionsPagerAdapter sectionsPagerAdapter = new CWLSectionsPagerAdapter(getChildFragmentManager(), getLifecycle(), tag, CWLFragmentArgs.fromBundle(requireArguments()).getLeagueName());

                        // Set the adapter onto the view pager
                        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
                        viewPager.setAdapter(sectionsPagerAdapter);

                        // Keeps all three tabs built while another is shown, matching the three
                        // entries of TAB_TITLES.
                        viewPager.setOffscreenPageLimit(3);

                        TabLayout tabLayout = view.findViewById(R.id.tabs);
                        new TabLayoutMediator(tabLayout, viewPager, CwlTabConfigurator.INSTANCE).attach();
                    } else {

                        textView.setVisibility(View.VISIBLE);

                        // For example, a body with status 429 shows the too-many-requests text,
                        // and any code without a case falls to the generic error.
                        switch (cwl.getStatusCode()) {
                            case 404:
                                textView.setText(getResources().getString(R.string.cwl_not_found));
                                break;
                            case 429:
                                textView.setText(getResources().getString(R.string.too_many_api_requests));
                                break;
                            case 503:
                                textView.setText(getResources().getString(R.string.unavailable_maintenance));
                                break;
                            default:
                                textView.setText(getResources().getString(R.string.unknown_error));
                                break;
                        }
                    }
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getResources().getString(R.string.unknown_error));
                }
                // Every response path ends here, so the spinner hides whether data or an error was
                // shown.
                view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                mCallFinished = true;
            }

            @Override
            public void onFailure(Call<CWL> call, Throwable t) {

                // A cancel from onPause reaches onFailure. Returning early keeps it from showing
                // an error and leaves mCallFinished false.
                if (call.isCanceled()) {
                    return;
                }
                TextView textView = view.findViewById(R.id.errorTextView);
                textView.setVisibility(View.VISIBLE);
                // An IOException marks a network-level failure such as no connection. Other
                // throwables, e.g. parsing errors, get the generic message.
                if (t instanceof IOException) {
                    textView.setText(getResources().getString(R.string.unable_to_connect));
                    mNoConnectionImageView.setVisibility(View.VISIBLE);
                } else {
                    textView.setText(getResources().getString(R.string.unknown_error));
                }
                view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                mCallFinished = true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);

        // Scoped to this fragment, so the ViewModel survives its configuration changes.
        mCWLViewModel = new ViewModelProvider(this).get(CWLViewModel.class);
        mClanTag = CWLFragmentArgs.fromBundle(requireArguments()).getTag();
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_up_arrow));
            actionBar.setTitle(CWLFragmentArgs.fromBundle(requireArguments()).getClanName());
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_cwl, container, false);
        mNoConnectionImageView = root.findViewById(R.id.no_connection_image);
        // A new view has no pager or tabs yet, so onResume fetches again for it.
        mCall = null;
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only an unfinished call is cancelled. A finished one stays non-cancelled, so onResume
        // does not fetch again for the same view.
        if (mCall != null && !mCallFinished) {
            mCall.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_up_arrow));
        }

        // Fetches on the first resume of each view, and again after onPause cancelled an
        // unfinished request.
        if (mCall == null || mCall.isCanceled())
            setCWL(mClanTag);
    }
}
