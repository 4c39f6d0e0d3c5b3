/*
 * Creates the Retrofit service from the shared client and calls it synchronously with execute,
 * checking bodies and status codes. Search results are compared as sorted tag lists, so server
 * order does not matter.
 */
package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/** The network layer: GetDataService through RetrofitClientInstance against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GetDataServiceTest {
    @Test
    public void looksUpATagAndSearchesNamesWithFilters() throws Exception {
        String standIn = StandInApi.url();
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        Response<SearchedClan> byTag = service.searchClan("#BBB111").execute();
        assertEquals("Iron Eagles", byTag.body().getName());
        assertEquals(45, byTag.body().getMembers());
        assertTrue(byTag.body().getBadgeUrls().getMedium().startsWith(standIn + "/img/"));
        // An unknown tag comes back as HTTP 404.
        assertEquals(404, service.searchClan("#UNKNOWN").execute().code());

        // The numeric arguments narrow the name search: the second call leaves only #BBB111, and
        // the five-argument overload with 32000001 leaves only #AAA111.
        assertEquals(List.of("#AAA111", "#BBB111"), tags(service.searchClans("iron", 0, 50, 0).execute().body()));
        assertEquals(List.of("#BBB111"), tags(service.searchClans("iron", 30, 50, 0).execute().body()));
        assertEquals(List.of("#AAA111"), tags(service.searchClans("iron", 32000001, 0, 50, 0).execute().body()));
    }

    private static List<String> tags(ClanSearchResponse response) {
        List<String> tags = new ArrayList<>();
        for (SearchedClan clan : response.getItems()) {
            tags.add(clan.getTag());
        }
        // A null comparator sorts the tags in natural string order.
        tags.sort(null);
        return tags;
    }
}
