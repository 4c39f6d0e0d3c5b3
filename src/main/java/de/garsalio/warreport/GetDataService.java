/*
 * A Retrofit interface for the app's HTTP GET endpoints. Each method returns an unexecuted Call,
 * which the caller must execute or enqueue, and each parameter becomes a query-string entry. The
 * war, cwl and warlog endpoints also send a version number as `v`. Three methods share clans.php:
 * a lookup by tag, and two name searches with filters, one of which adds locationId.
 */
package de.garsalio.warreport;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetDataService {
    /**
     * A path beginning with "/" resolves against the host of Retrofit's base URL and drops any
     * path the base URL carries.
     */
    @GET("/war.php")
    Call<List<Clan>> getAllClans(@Query("v") int version, @Query("tag") String tag);

    @GET("/cwl.php")
    Call<CWL> getCWL(@Query("v") int version, @Query("tag") String tag);

    @GET("/locations.php")
    Call<LocationsResponse> getLocations();

    @GET("/warlog.php")
    Call<WarLog> getWarLog(@Query("v") int version, @Query("tag") String tag);

    /**
     * A tag lookup returns one SearchedClan, while the name searches below return a
     * ClanSearchResponse.
     */
    @GET("/clans.php")
    Call<SearchedClan> searchClan(@Query("tag") String tag);

    /**
     * This overload sends no locationId at all, so the search is not limited to any location.
     */
    @GET("/clans.php")
    Call<ClanSearchResponse> searchClans(@Query("name") String search, @Query("minMembers") int minMembers, @Query("maxMembers") int maxMembers, @Query("minClanLevel") int level);

    @GET("/clans.php")
    Call<ClanSearchResponse> searchClans(@Query("name") String search, @Query("locationId") int location, @Query("minMembers") int minMembers, @Query("maxMembers") int maxMembers, @Query("minClanLevel") int level);
}
