/*
 * Observes getAllClans forever, storing each emitted list, then inserts two clans, archives one
 * and restores it, waiting after each step until the observed tags match. The restored clan must
 * come back with the name, wins and status code it was inserted with and not marked archived.
 */
package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

/** The data layer as My clans uses it: ClanRepository over the app's Database_Impl and ClanDao_Impl. */
@RunWith(RobolectricTestRunner.class)
public class ClanRepositoryTest {
    @Test
    public void archiveHidesAClanAndRestoreBringsItBack() {
        ClanRepository repository = new ClanRepository(Screens.launch().get().getApplication());
        // Starts with an empty list so tags() works before the first emission.
        AtomicReference<List<Clan>> shown = new AtomicReference<>(Collections.emptyList());
        LiveData<List<Clan>> clans = repository.getAllClans();
        clans.observeForever(shown::set);

        repository.insert(clan("#AAA111", "Iron Wolves", 142));
        repository.insert(clan("#CCC111", "Silver Lynx", 61));
        // The writes reach the observer later, so the test polls; set equality ignores order.
        Screens.idleUntil(() -> tags(shown.get()).equals(Set.of("#AAA111", "#CCC111")));

        repository.archive("#AAA111");
        Screens.idleUntil(() -> tags(shown.get()).equals(Set.of("#CCC111")));

        repository.restore("#AAA111");
        Screens.idleUntil(() -> tags(shown.get()).size() == 2);
        Clan restored = shown.get().stream().filter(c -> c.getTag().equals("#AAA111")).findFirst().get();
        assertEquals("Iron Wolves", restored.getName());
        assertEquals(142, restored.getWins());
        assertEquals(Integer.valueOf(200), restored.getStatusCode());
        assertEquals(false, restored.isArchived());
    }

    /**
     * Only tag, name and wins vary; every other constructor argument is fixed, including the 200
     * that getStatusCode is expected to return.
     */
    private static Clan clan(String tag, String name, int wins) {
        return new Clan(tag, name, "", "warEnded", 15, "20240101T000000.000Z", "20240102T000000.000Z",
                28, 40, 91.5f, "", "#ZZZ999", "Rivals", "", 25, 33, 80f, "", "[]", "[]", 200, null,
                "DE", "FR", "Gold League I", "[]", "[]", "Gold League II", wins, 51, 6, 10, 9, 1, 0);
    }

    private static Set<String> tags(List<Clan> clans) {
        Set<String> tags = new TreeSet<>();
        for (Clan clan : clans) {
            tags.add(clan.getTag());
        }
        return tags;
    }
}
