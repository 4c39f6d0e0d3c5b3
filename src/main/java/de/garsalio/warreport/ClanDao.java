package de.garsalio.warreport;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ClanDao {

    @Query("SELECT * FROM clan")
    LiveData<List<Clan>> getAllClans();

    /**
     * The LiveData emits null while no row has this tag.
     */
    @Query("SELECT * FROM clan WHERE tag = :clanTag LIMIT 1")
    LiveData<Clan> getClan(final String clanTag);

    /**
     * Returns a plain value rather than LiveData, so it runs synchronously. Room rejects such
     * calls on the main thread by default.
     */
    @Query("SELECT EXISTS(SELECT * FROM clan WHERE tag = :clanTag)")
    Boolean clanExists(final String clanTag);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Clan clan);

    @Query("UPDATE clan SET archived = 1 WHERE tag = :clanTag")
    void archive(String clanTag);

    /**
     * Rows whose tag is 'None' are kept. All other rows are removed.
     */
    @Query("DELETE FROM clan WHERE tag != 'None'")
    void deleteAllClans();

    @Query("UPDATE clan SET archived = 0 WHERE tag = :clanTag")
    void restore(String clanTag);

}
