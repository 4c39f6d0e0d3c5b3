/*
 * Sets up the SQLite storage behind Database with two tables: `clans`, keyed by `tag`, and `cwls`,
 * keyed by `clanTag`. It hands out one DAO for each table. createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops, cleans up before migration and validates those tables, then builds
 * the helper through the configuration's factory. When the database opens, onOpen stores it in
 * mDatabase and starts the invalidation tracker, which createInvalidationTracker has set to watch
 * both tables. clanDao and cwlDao each build their implementation at most once per instance, and
 * clearAllTables empties both tables in one transaction.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class Database_Impl extends Database {
    /**
     * Cached ClanDao, built on the first clanDao() call. It is volatile so the unsynchronized
     * first read in clanDao sees a fully built instance that another thread published.
     */
    private volatile ClanDao _clanDao;

    /**
     * Cached CWLDao, filled lazily by cwlDao() under the same double-checked pattern as _clanDao.
     */
    private volatile CWLDao _cWLDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries schema version 13, and the two strings passed after it are the
        // identity hashes that RoomOpenHelper checks against room_master_table when it opens an
        // existing file.
        SupportSQLiteOpenHelper.Callback openHelperCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The column names, types, NOT NULL flags and the `tag` primary key must match
                // what onValidateSchema expects column for column. Changing one side without the
                // other makes every open fail validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `clans` (`tag` TEXT NOT NULL, `name` TEXT, `description` TEXT, `state` TEXT, `teamSize` INTEGER NOT NULL, `warStartTime` TEXT, `warEndTime` TEXT, `attacks` INTEGER NOT NULL, `stars` INTEGER NOT NULL, `destruction` REAL NOT NULL, `badge` TEXT, `opponentTag` TEXT, `opponentName` TEXT, `opponentDescription` TEXT, `opponentAttacks` INTEGER NOT NULL, `opponentStars` INTEGER NOT NULL, `opponentDestruction` REAL NOT NULL, `opponentBadge` TEXT, `opponentPlayers` TEXT, `players` TEXT, `statusCode` INTEGER, `warTag` TEXT, `country` TEXT, `opponentCountry` TEXT, `league` TEXT, `labels` TEXT, `opponentLabels` TEXT, `opponentLeague` TEXT, `wins` INTEGER NOT NULL, `losses` INTEGER NOT NULL, `draws` INTEGER NOT NULL, `opponentWins` INTEGER NOT NULL, `opponentLosses` INTEGER NOT NULL, `opponentDraws` INTEGER NOT NULL, `cwlRound` INTEGER NOT NULL, `archived` INTEGER NOT NULL, PRIMARY KEY(`tag`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `cwls` (`clanTag` TEXT NOT NULL, `firstRound` TEXT, `secondRound` TEXT, `thirdRound` TEXT, `fourthRound` TEXT, `fifthRound` TEXT, `sixthRound` TEXT, `seventhRound` TEXT, `statusCode` INTEGER, PRIMARY KEY(`clanTag`))");
                // room_master_table keeps the schema identity hash so a later open can tell
                // whether the file still matches this schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one row, so running
                // createAllTables again overwrites the hash instead of adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '21454f35b88d66a83e07e5f953a97be1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the two entity tables are dropped. room_master_table stays and is rewritten
                // by the next createAllTables.
                db.execSQL("DROP TABLE IF EXISTS `clans`");
                db.execSQL("DROP TABLE IF EXISTS `cwls`");
                if (Database_Impl.this.mCallbacks != null) {
                    int callbackCount = Database_Impl.this.mCallbacks.size();
                    // The callbacks do nothing here; each one only has to be present.
                    for (int i = 0; i < callbackCount; i++) {
                        Objects.requireNonNull(Database_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (Database_Impl.this.mCallbacks != null) {
                    int callbackCount = Database_Impl.this.mCallbacks.size();
                    for (int i = 0; i < callbackCount; i++) {
                        Objects.requireNonNull(Database_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The opened database is stored first, so base-class calls made afterwards,
                // including the tracker setup on the next line, work on this connection.
                Database_Impl.this.mDatabase = db;
                Database_Impl.this.internalInitInvalidationTracker(db);
                if (Database_Impl.this.mCallbacks != null) {
                    int callbackCount = Database_Impl.this.mCallbacks.size();
                    for (int i = 0; i < callbackCount; i++) {
                        Objects.requireNonNull(Database_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // All trigger names are collected before anything is dropped, so no DROP statement
                // runs while the cursor over sqlite_master is still open.
                ArrayList<String> triggerNames = new ArrayList<>();
                Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext())
                        triggerNames.add(cursor.getString(0));
                } finally {
                    cursor.close();
                }
                for (String triggerName : triggerNames) {
                    // Only triggers whose name starts with room_fts_content_sync_ are removed
                    // before a migration. Every other trigger in the file is left in place.
                    if (triggerName.startsWith("room_fts_content_sync_"))
                        db.execSQL("DROP TRIGGER IF EXISTS " + triggerName);
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected shape of `clans`: 36 columns, where `tag` is NOT NULL at primary-key
                // position 1 and every other column has position 0. The numeric counters are NOT
                // NULL, while `statusCode` may be null.
                HashMap<String, TableInfo.Column> clansColumns = new HashMap<>(36);
                clansColumns.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, null, 1));
                clansColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                clansColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                clansColumns.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
                clansColumns.put("teamSize", new TableInfo.Column("teamSize", "INTEGER", true, 0, null, 1));
                clansColumns.put("warStartTime", new TableInfo.Column("warStartTime", "TEXT", false, 0, null, 1));
                clansColumns.put("warEndTime", new TableInfo.Column("warEndTime", "TEXT", false, 0, null, 1));
                clansColumns.put("attacks", new TableInfo.Column("attacks", "INTEGER", true, 0, null, 1));
                clansColumns.put("stars", new TableInfo.Column("stars", "INTEGER", true, 0, null, 1));
                clansColumns.put("destruction", new TableInfo.Column("destruction", "REAL", true, 0, null, 1));
                clansColumns.put("badge", new TableInfo.Column("badge", "TEXT", false, 0, null, 1));
                clansColumns.put("opponentTag", new TableInfo.Column("opponentTag", "TEXT", false, 0, null, 1));
                clansColumns.put("opponentName", new TableInfo.Column("opponentName", "TEXT", false, 0, null, 1));
                clansColumns.put("opponentDescription", new TableInfo.Column("opponentDescription", "TEXT", false, 0, null, 1));
                clansColumns.put("opponentAttacks", new TableInfo.Column("opponentAttacks", "INTEGER", true, 0, null, 1));
                clansColumns.put("opponentStars", new TableInfo.Column("opponentStars", "INTEGER", true, 0, null, 1));
                clansColumns.put("opponentDestruction", new TableInfo.Column("opponentDestruction", "REAL", true, 0, null, 1));
                clansColumns.put("opponentBadge", new TableInfo.Column("opponentBadge", "TEXT", false, 0, null, 1));
                clansColumns.put("opponentPlayers", new TableInfo.Column("opponentPlayers", "TEXT", false, 0, null, 1));
                clansColumns.put("players", new TableInfo.Column("players", "TEXT", false, 0, null, 1));
                clansColumns.put("statusCode", new TableInfo.Column("statusCode", "INTEGER", false, 0, null, 1));
                clansColumns.put("warTag", new TableInfo.Column("warTag", "TEXT", false, 0, null, 1));
                clansColumns.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                clansColumns.put("opponentCountry", new TableInfo.Column("opponentCountry", "TEXT", false, 0, null, 1));
                clansColumns.put("league", new TableInfo.Column("league", "TEXT", false, 0, null, 1));
                clansColumns.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, 1));
                clansColumns.put("opponentLabels", new TableInfo.Column("opponentLabels", "TEXT", false, 0, null, 1));
                clansColumns.put("opponentLeague", new TableInfo.Column("opponentLeague", "TEXT", false, 0, null, 1));
                clansColumns.put("wins", new TableInfo.Column("wins", "INTEGER", true, 0, null, 1));
                clansColumns.put("losses", new TableInfo.Column("losses", "INTEGER", true, 0, null, 1));
                clansColumns.put("draws", new TableInfo.Column("draws", "INTEGER", true, 0, null, 1));
                clansColumns.put("opponentWins", new TableInfo.Column("opponentWins", "INTEGER", true, 0, null, 1));
                clansColumns.put("opponentLosses", new TableInfo.Column("opponentLosses", "INTEGER", true, 0, null, 1));
                clansColumns.put("opponentDraws", new TableInfo.Column("opponentDraws", "INTEGER", true, 0, null, 1));
                clansColumns.put("cwlRound", new TableInfo.Column("cwlRound", "INTEGER", true, 0, null, 1));
                clansColumns.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> clansForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> clansIndices = new HashSet<>(0);
                TableInfo expectedClans = new TableInfo("clans", clansColumns, clansForeignKeys, clansIndices);
                // TableInfo.read returns the schema actually on disk. equals compares columns,
                // foreign keys and indices, so the empty sets above require the real table to have
                // none.
                TableInfo existingClans = TableInfo.read(db, "clans");
                // On the first mismatching table this returns a failure holding both the expected
                // and the found schema. In that case `cwls` is never checked.
                if (!expectedClans.equals(existingClans))
                    return new RoomOpenHelper.ValidationResult(false, "clans(de.garsalio.warreport.Clan).\n Expected:\n" + expectedClans + "\n Found:\n" + existingClans);
                // Expected shape of `cwls`: `clanTag` is the NOT NULL primary key, and the seven
                // round columns plus `statusCode` are all nullable.
                HashMap<String, TableInfo.Column> cwlsColumns = new HashMap<>(9);
                cwlsColumns.put("clanTag", new TableInfo.Column("clanTag", "TEXT", true, 1, null, 1));
                cwlsColumns.put("firstRound", new TableInfo.Column("firstRound", "TEXT", false, 0, null, 1));
                cwlsColumns.put("secondRound", new TableInfo.Column("secondRound", "TEXT", false, 0, null, 1));
                cwlsColumns.put("thirdRound", new TableInfo.Column("thirdRound", "TEXT", false, 0, null, 1));
                cwlsColumns.put("fourthRound", new TableInfo.Column("fourthRound", "TEXT", false, 0, null, 1));
                cwlsColumns.put("fifthRound", new TableInfo.Column("fifthRound", "TEXT", false, 0, null, 1));
                cwlsColumns.put("sixthRound", new TableInfo.Column("sixthRound", "TEXT", false, 0, null, 1));
                cwlsColumns.put("seventhRound", new TableInfo.Column("seventhRound", "TEXT", false, 0, null, 1));
                cwlsColumns.put("statusCode", new TableInfo.Column("statusCode", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> cwlsForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> cwlsIndices = new HashSet<>(0);
                TableInfo expectedCwls = new TableInfo("cwls", cwlsColumns, cwlsForeignKeys, cwlsIndices);
                TableInfo existingCwls = TableInfo.read(db, "cwls");
                if (!expectedCwls.equals(existingCwls))
                    return new RoomOpenHelper.ValidationResult(false, "cwls(de.garsalio.warreport.CWL).\n Expected:\n" + expectedCwls + "\n Found:\n" + existingCwls);
                // Reached only when both tables matched, with no error message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {}
        }, "21454f35b88d66a83e07e5f953a97be1", "06f0d615e90829e278e8ead019684ace");
        Context context = configuration.context;
        String name = configuration.name;
        // A missing context is rejected here, before any factory is asked for a helper.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configured factory has to be the framework one.
        FrameworkSQLiteOpenHelperFactory factory = (FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory;
        // The callback built above is attached to the new helper. A null name from the
        // configuration gives an unnamed, in-memory database.
        return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelperCallback).build());
    }

    @Override
    public ClanDao clanDao() {
        // A fast path without locking once the DAO exists. The second null check inside the lock
        // stops two threads from each building a ClanDao_Impl.
        if (this._clanDao != null)
            return this._clanDao;
        synchronized (this) {
            if (this._clanDao == null)
                this._clanDao = new ClanDao_Impl(this);
            return this._clanDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Calls on the main thread are rejected, because the deletes and the VACUUM below block on
        // disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase supportSQLiteDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs run in one transaction, so after a failure either both tables are
            // emptied or neither is.
            super.beginTransaction();
            supportSQLiteDatabase.execSQL("DELETE FROM `clans`");
            supportSQLiteDatabase.execSQL("DELETE FROM `cwls`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint runs after the transaction has ended, so the deletions are
            // written back into the main file. The returned cursor is closed at once.
            supportSQLiteDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. It is skipped when an enclosing transaction
            // is still open, for example when clearAllTables is called within another transaction.
            if (!supportSQLiteDatabase.inTransaction())
                supportSQLiteDatabase.execSQL("VACUUM");
        }
    }

    @Override
    public CWLDao cwlDao() {
        // Same double-checked lazy creation as clanDao, for CWLDao_Impl.
        if (this._cWLDao != null)
            return this._cWLDao;
        synchronized (this) {
            if (this._cWLDao == null)
                this._cWLDao = new CWLDao_Impl(this);
            return this._cWLDao;
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Observers registered on this tracker are notified when `clans` or `cwls` change.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[] { "clans", "cwls" });
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the type converter classes its implementation needs, so Room
        // can check that they were supplied.
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(ClanDao.class, ClanDao_Impl.getRequiredConverters());
        converters.put(CWLDao.class, CWLDao_Impl.getRequiredConverters());
        return converters;
    }
}
