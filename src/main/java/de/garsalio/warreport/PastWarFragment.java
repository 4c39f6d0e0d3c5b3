/*
 * Shows a clan's past wars. setClan fetches the war log for either the clan itself or its current
 * opponent through a Retrofit call. Its callback fills the toolbar's win/loss/draw counts, labels
 * league-war entries with leagues, and hands the list to the adapter created in onCreateView; on
 * failure it shows an error text instead. The view must exist before setClan runs, since the
 * callback writes into the view taken from requireView. mCall, mCallFinished, mClan and mIsMyClan
 * are shared by setClan, its callback and the pause/resume pair: onPause cancels an unfinished
 * call, and onResume repeats setClan with the stored arguments when the last call was cancelled.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastWarFragment extends Fragment {

    /**
     * Null until onCreateView runs, which is why setWars checks it before forwarding data.
     */
    private PastWarRecyclerViewAdapter mAdapter;
    /**
     * Only the most recent request is kept, so onPause and onResume act on the newest call alone.
     */
    private Call<WarLog> mCall;
    /**
     * Set false just before a request is enqueued and true at the end of either callback; onPause
     * reads it so a call that has already delivered is not cancelled.
     */
    private boolean mCallFinished;
    /**
     * Kept together with mIsMyClan so onResume can reissue the same request after a pause
     * cancelled it.
     */
    private Clan mClan;
    private boolean mIsMyClan;
    /**
     * Made visible only when a request fails with an IOException.
     */
    private ImageView mNoConnectionImageView;
    /**
     * League names from lowest to highest, indices 0 to 17, so each promotion is one index up. The
     * names must match the clan's league text exactly, because indexOf compares strings; an
     * unknown league gives -1, and every league-war entry then gets an empty league.
     */
    private final String[] mLeagues = {"Bronze League III", "Bronze League II", "Bronze League I", "Silver League III", "Silver League II", "Silver League I", "Gold League III", "Gold League II", "Gold League I", "Crystal League III", "Crystal League II", "Crystal League I", "Master League III", "Master League II", "Master League I", "Champion League III", "Champion League II", "Champion League I"};

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // At attach time the fragment has no view of its own yet, so the border is looked up in
        // the activity's view hierarchy.
        requireActivity().findViewById(R.id.toolbarBorderBottom).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_war_list, container, false);

        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty and is kept in mAdapter so setWars can pass it the data later.
        recyclerView.setAdapter(mAdapter = new PastWarRecyclerViewAdapter(requireContext()));
        mNoConnectionImageView = view.findViewById(R.id.no_connection_image);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling makes onFailure return early, so a pause shows no error and the progress bar
        // stays up for the retry in onResume.
        if (mCall != null && !mCallFinished) {
            mCall.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a cancelled call is re-issued, using the stored clan and flag; a finished call or a
        // fragment that never requested anything is left alone.
        if (mCall != null && mCall.isCanceled()) {
            setClan(mClan, mIsMyClan);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void setClan(final Clan clan, final boolean isMyClan) {
        mClan = clan;
        mIsMyClan = isMyClan;
        // requireView throws if setClan runs before onCreateView or after the view is gone; both
        // callbacks write into this captured view.
        final View view = requireView();

        String clanTag;
        // The same isMyClan flag later picks the matching side's win/loss/draw counts and league
        // in the callbacks.
        clanTag = isMyClan ? clan.getTag() : clan.getOpponentTag();

        // The version code is sent with the request and stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // mCall is replaced and mCallFinished reset before enqueueing, so onPause always refers to
        // this request.
        mCall = service.getWarLog(versionCode, clanTag);
        mCallFinished = false;
        mCall.enqueue(new Callback<WarLog>() {
            @Override
            public void onResponse(@NonNull Call<WarLog> call, @NonNull Response<WarLog> response) {
                TextView errorTextView = view.findViewById(R.id.errorTextView);

                // The counts come from the Clan object, not from the response, so they are filled
                // in whatever the server returns.
                if (isMyClan) {
                    ((TextView) view.findViewById(R.id.toolbar_wins)).setText(String.valueOf(clan.getWins()));
                    ((TextView) view.findViewById(R.id.toolbar_losses)).setText(String.valueOf(clan.getLosses()));
                    ((TextView) view.findViewById(R.id.toolbar_draws)).setText(String.valueOf(clan.getDraws()));
                } else {
                    ((TextView) view.findViewById(R.id.toolbar_wins)).setText(String.valueOf(clan.getOpponentWins()));
                    ((TextView) view.findViewById(R.id.toolbar_losses)).setText(String.valueOf(clan.getOpponentLosses()));
                    ((TextView) view.findViewById(R.id.toolbar_draws)).setText(String.valueOf(clan.getOpponentDraws()));
                }

                // isSuccessful only covers the HTTP status; the body carries its own status code,
                // checked below, so a successful reply can still report an error.
                if (response.isSuccessful()) {
                    WarLog warLog = response.body();
                    if (warLog == null) {
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(getResources().getString(R.string.unknown_error));
                    } else if (warLog.getStatusCode() == 200) {
                        Gson gson = new Gson();
                        // The log field holds a JSON array as text, which Gson decodes here into
                        // PastWar objects.
                        PastWar[] wars = gson.fromJson(warLog.getLog(), PastWar[].class);

                        List<String> leagues = Arrays.asList(mLeagues);
                        int leagueIndex;

                        if (isMyClan) {
                            // indexOf returns -1 when the league text is not one of mLeagues.
                            leagueIndex = leagues.indexOf(clan.getLeague());
                        } else {
                            leagueIndex = leagues.indexOf(clan.getOpponentLeague());
                        }

                        //Assign a league to each CWL entry (no opponent name), walking back from the clan's current league
                        for (PastWar war : wars) {
                            if (war.getOpponent().getName() == null) {
                                // Once the index leaves 0..17, by walking below Bronze League III
                                // or above Champion League I, or because the league was unknown,
                                // it never changes again, so every later league entry gets an
                                // empty league.
                                if (leagueIndex != -1 && leagueIndex < leagues.size()) {
                                    war.setNewLeague(leagues.get(leagueIndex));

                                    // A win (promotion into this entry's league) means the
                                    // previous season was one league lower, so the index drops; a
                                    // tie, which the adapter shows as a demotion, raises it; no
                                    // result keeps it. For example, starting at Gold League I (8),
                                    // entries with win, no result and tie get Gold League I, Gold
                                    // League II and Gold League II, leaving the index back at 8.
                                    if (war.getResult() != null) {
                                        if (war.getResult().equals("win")) {
                                            leagueIndex--;
                                        } else if (war.getResult().equals("tie")) {
                                            leagueIndex++;
                                        }
                                    }
                                } else {
                                    war.setNewLeague("");
                                }
                            }
                        }

                        // Arrays.asList wraps the array without copying it, and the adapter keeps
                        // that list.
                        setWars(Arrays.asList(wars));
                        // Within onResponse only this status-200 path reveals the app bar and
                        // list; onFailure reveals them as well.
                        view.findViewById(R.id.app_bar_layout).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.list).setVisibility(View.VISIBLE);
                    } else {
                        errorTextView.setVisibility(View.VISIBLE);
                        // Each known error code gets its own message; any other code falls back to
                        // the generic unknown error.
                        switch (warLog.getStatusCode()) {
                            case 403:
                                errorTextView.setText(getResources().getString(R.string.war_log_not_public));
                                break;
                            case 404:
                                errorTextView.setText(getResources().getString(R.string.clan_not_found));
                                break;
                            case 429:
                                errorTextView.setText(getResources().getString(R.string.too_many_api_requests));
                                break;
                            case 503:
                                errorTextView.setText(getResources().getString(R.string.unavailable_maintenance));
                                break;
                            default:
                                errorTextView.setText(getResources().getString(R.string.unknown_error));
                                break;
                        }
                    }
                } else {
                    errorTextView.setVisibility(View.VISIBLE);
                    errorTextView.setText(getResources().getString(R.string.unknown_error));
                }

                // Every onResponse path reaches this point, so the progress bar always hides and
                // onPause will no longer cancel the call.
                view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                mCallFinished = true;
            }

            @Override
            public void onFailure(@NonNull Call<WarLog> call, @NonNull Throwable t) {
                // A cancellation from onPause lands here; returning early leaves the progress bar
                // visible and mCallFinished false until onResume repeats the request.
                if (call.isCanceled()) {
                    return;
                }
                if (isMyClan) {
                    ((TextView) view.findViewById(R.id.toolbar_wins)).setText(String.valueOf(clan.getWins()));
                    ((TextView) view.findViewById(R.id.toolbar_losses)).setText(String.valueOf(clan.getLosses()));
                    ((TextView) view.findViewById(R.id.toolbar_draws)).setText(String.valueOf(clan.getDraws()));
                } else {
                    ((TextView) view.findViewById(R.id.toolbar_wins)).setText(String.valueOf(clan.getOpponentWins()));
                    ((TextView) view.findViewById(R.id.toolbar_losses)).setText(String.valueOf(clan.getOpponentLosses()));
                    ((TextView) view.findViewById(R.id.toolbar_draws)).setText(String.valueOf(clan.getOpponentDraws()));
                }

                TextView errorTextView = view.findViewById(R.id.errorTextView);
                errorTextView.setVisibility(View.VISIBLE);
                // Retrofit reports network problems such as no connection as IOException, so only
                // these get the connection message and the no-connection image.
                if (t instanceof IOException) {
                    errorTextView.setText(getResources().getString(R.string.unable_to_connect));
                    mNoConnectionImageView.setVisibility(View.VISIBLE);
                } else {
                    errorTextView.setText(getResources().getString(R.string.unknown_error));
                }

                // Unlike error responses in onResponse, a failure still reveals the app bar and
                // list along with the error text.
                view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                view.findViewById(R.id.app_bar_layout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.list).setVisibility(View.VISIBLE);
                mCallFinished = true;
            }
        });
    }

    /**
     * This public method also serves the callback; data that arrives before onCreateView has
     * created the adapter is dropped.
     */
    public void setWars(List<PastWar> wars) {
        if (mAdapter != null) {
            mAdapter.setWars(wars);
        }
    }
}
