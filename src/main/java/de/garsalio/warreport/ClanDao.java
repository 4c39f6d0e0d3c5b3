/*
 * Room access to the clans table: LiveData reads, a blocking existence check, REPLACE inserts,
 * archive and restore flag updates, and a delete of all rows.
 */
package de.garsalio.warreport;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ClanDao {

    @Query("SELECT * FROM clans WHERE archived = 0")
    LiveData<List<Clan>> getAllClans();

    @Query("SELECT * FROM clans WHERE tag = :clanTag")
    LiveData<Clan> getClan(final String clanTag);

    /**
     * A blocking call that returns a plain Boolean, so under Room's default rules it must run off
     * the main thread.
     */
    @Query("SELECT EXISTS(SELECT * FROM clans WHERE tag = :clanTag)")
    Boolean clanExists(final String clanTag);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Clan clan);

    @Query("UPDATE clans SET archived = 1 WHERE tag = :clanTag")
    void archive(String clanTag);

    @Query("DELETE FROM clans")
    void deleteAllClans();

    @Query("UPDATE clans SET archived = 0 WHERE tag = :clanTag")
    void restore(String clanTag);

}
