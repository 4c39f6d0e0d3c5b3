/*
 * Room data access for the cwls table: an insert that replaces any row with the same clan tag, an
 * observable lookup by tag, and clearing every row.
 */
package de.garsalio.warreport;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface CWLDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CWL cwl);

    @Query("SELECT * FROM cwls WHERE clanTag =:clanTag")
    LiveData<CWL> getCWL(String clanTag);

    @Query("DELETE FROM cwls")
    void deleteAllCWLs();
}
