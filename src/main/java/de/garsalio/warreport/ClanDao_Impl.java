/*
 * Stores and reads Clan records in the SQLite table `clans` through Room. Writes take two routes:
 * an insertion adapter binds all 36 columns of a Clan into an INSERT OR REPLACE, and three shared
 * statements either delete every row or set the `archived` flag to 1 or 0 for one tag, with each
 * write running inside its own transaction. Reads either run once and return a value (clanExists)
 * or are wrapped in LiveData by the invalidation tracker, which re-runs the query after each
 * committed change to `clans`, so the writes made here reach observers without extra calls.
 * getAllClans hides archived rows while getClan does not. The column order in the insert SQL, the
 * bind indices and the Clan constructor arguments in both readers must all stay in step.
 */
package de.garsalio.warreport;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ClanDao by holding one database handle and four reusable statements created once in
 * the constructor; no rows are cached, so every method works against the current contents of the
 * table.
 */
public final class ClanDao_Impl implements ClanDao {
    /**
     * Database Object
     */
    private final RoomDatabase __db;
    /**
     * Insert Adapter
     */
    private final EntityInsertionAdapter<Clan> __insertionAdapterOfClan;
    /**
     * SQL Statements
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllClans;
    /**
     * Sets `archived` to 1 for the row whose tag is bound as the single parameter; it is acquired
     * and released inside archive().
     */
    private final SharedSQLiteStatement __preparedStmtOfArchive;
    /**
     * Mirror of the archive statement that sets `archived` back to 0; it is acquired and released
     * inside restore().
     */
    private final SharedSQLiteStatement __preparedStmtOfRestore;

    /**
     * Builds all four statements up front; none of them compiles or runs anything until a method
     * acquires it, so constructing the DAO opens no transaction and issues no SQL.
     */
    public ClanDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapter pairs the SQL below with a bind method; Room calls bind once for
        // each inserted Clan on the compiled statement.
        this.__insertionAdapterOfClan = new EntityInsertionAdapter<Clan>(__db) {
            /**
             * SQL for inserting a clan
             * @return String insertClan SQL
             */
            @Override
            public String createQuery() {
                // The 36 column names and 36 placeholders line up one to one with the bind indices
                // below, so adding a column means adding a name, a `?` and a bind call at the same
                // position. With OR REPLACE, a new row that collides with an existing one on a
                // unique or primary key replaces it, so inserting the same Clan again overwrites
                // the stored row instead of failing.
                return "INSERT OR REPLACE INTO `clans` (`tag`,`name`,`description`,`state`,`teamSize`,`warStartTime`,`warEndTime`,`attacks`,`stars`,`destruction`,`badge`,`opponentTag`,`opponentName`,`opponentDescription`,`opponentAttacks`,`opponentStars`,`opponentDestruction`,`opponentBadge`,`opponentPlayers`,`players`,`statusCode`,`warTag`,`country`,`opponentCountry`,`league`,`labels`,`opponentLabels`,`opponentLeague`,`wins`,`losses`,`draws`,`opponentWins`,`opponentLosses`,`opponentDraws`,`cwlRound`,`archived`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            /**
             * Builds an actual statement using the given object and then binds it together to a single query. Used for inserting data.
             * @param statement The Query being built.
             * @param value The data add to the clan.
             */
            @Override
            public void bind(SupportSQLiteStatement statement,
                                                   Clan value) {
                // Placeholders are numbered from 1 in the order of the column list. Each nullable
                // text field binds SQL NULL when its getter returns null, because bindString does
                // not accept null; for example a Clan with no description binds NULL at index 3.
                if (value.getTag() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getTag());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDescription());
                }
                if (value.getState() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getState());
                }
                // teamSize, like the other counters, is a primitive, so it is bound directly with
                // no null branch.
                statement.bindLong(5, value.getTeamSize());
                if(value.getWarStartTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getWarStartTime());
                }
                if(value.getWarEndTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getWarEndTime());
                }
                statement.bindLong(8, value.getAttacks());
                statement.bindLong(9, value.getStars());
                // destruction is bound as a double, and the readers below load this column with
                // getFloat; widening a float to a double is exact, so a value such as 87.5 comes
                // back unchanged.
                statement.bindDouble(10, value.getDestruction());
                if(value.getBadge() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getBadge());
                }
                if(value.getOpponentTag() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getOpponentTag());
                }
                if(value.getOpponentName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getOpponentName());
                }
                if(value.getOpponentDescription() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getOpponentDescription());
                }
                statement.bindLong(15, value.getOpponentAttacks());
                statement.bindLong(16, value.getOpponentStars());
                statement.bindDouble(17, value.getOpponentDestruction());
                if(value.getOpponentBadge() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getOpponentBadge());
                }
                if(value.getOpponentPlayers() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getOpponentPlayers());
                }
                if(value.getPlayers() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getPlayers());
                }
                // statusCode is the only number here with a null branch: a null Integer binds NULL
                // instead of being unboxed, which would throw a NullPointerException, and the
                // readers turn NULL back into null rather than 0.
                if(value.getStatusCode() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, value.getStatusCode());
                }
                if(value.getWarTag() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getWarTag());
                }
                if(value.getCountry() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getCountry());
                }
                if(value.getOpponentCountry() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getOpponentCountry());
                }
                if(value.getLeague() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getLeague());
                }
                if(value.getLabels() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getLabels());
                }
                if(value.getOpponentLabels() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, value.getOpponentLabels());
                }
                if(value.getOpponentLeague() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, value.getOpponentLeague());
                }
                // The six win, loss and draw counters and cwlRound fill indices 29 to 35, matching
                // their places in the column list.
                statement.bindLong(29, value.getWins());
                statement.bindLong(30, value.getLosses());
                statement.bindLong(31, value.getDraws());
                statement.bindLong(32, value.getOpponentWins());
                statement.bindLong(33, value.getOpponentLosses());
                statement.bindLong(34, value.getOpponentDraws());
                statement.bindLong(35, value.getCwlRound());
                // SQLite has no boolean type, so archived is stored as 1 or 0; the readers below
                // treat any non-zero value as true, and the archive and restore statements write
                // these same two values.
                statement.bindLong(36, value.isArchived() ? 1L : 0L);
            }
        };
        // Removes every row of `clans`, archived or not; the statement takes no parameters, so
        // nothing is bound before it runs.
        this.__preparedStmtOfDeleteAllClans = new SharedSQLiteStatement(__db) {
            @Override
            /**
             * SQL for deleting all clans.
             */
            public String createQuery() {
                return "DELETE FROM clans";
            }
        };
        this.__preparedStmtOfArchive = new SharedSQLiteStatement(__db) {
            @Override
            /**
             * SQL for archiving a clan. Sets the archive parameter to true.
             */
            public String createQuery() {
                // The tag is the only parameter; a tag that matches no row updates nothing and
                // raises no error.
                String _query = "UPDATE clans SET archived = 1 WHERE tag =?";
                return _query;
            }
        };
        this.__preparedStmtOfRestore = new SharedSQLiteStatement(__db) {
            @Override
            /**
             * Restore a clan. Sets archive parameter to false.
             */
            public String createQuery() {
                // Same shape as the archive SQL with the flag value 0, so restoring a clan that is
                // not archived leaves its row as it was.
                String _query = "UPDATE clans SET archived = 0 WHERE tag =?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every Clan field maps straight to an SQLite type handled in
     * bind and in the readers, so this DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts a clan.
     * @param clan The clan.
     */
    @Override
    public void insert(final Clan clan) {
        // Room's check that this blocking call is not made while a suspending transaction is open
        // on the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter acquires its statement, binds the Clan, runs the insert and releases the
            // statement itself.
            __insertionAdapterOfClan.insert(clan);
            // Reached only if the insert did not throw; endTransaction then commits, otherwise it
            // rolls back, so a failed insert leaves the table as it was.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on every path; committing a change to `clans` is what lets the invalidation
            // tracker refresh the LiveData handed out by getAllClans and getClan.
            __db.endTransaction();
        }
    }

    /**
     * Delete all clans from database.
     */
    @Override
    public void deleteAllClans() {
        __db.assertNotSuspendingTransaction();
        // Acquiring hands out the cached compiled statement if it is free, or a new one if it is
        // in use; it must be paired with the release in the finally block so the cached one can be
        // handed out again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllClans.acquire();
        __db.beginTransaction();
        try {
            // The number of deleted rows is returned by the call but not used, so an empty table
            // and a full one look the same to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction and runs even when the delete throws, so the
            // statement is never left marked as in use.
            __preparedStmtOfDeleteAllClans.release(_stmt);
        }
    }

    /**
     * Archive a clan. The clan will no longer be in the LiveData.
     * @param tag The tag of the clan to archive. Specific to each clan therefore only one clan.
     */
    @Override
    public void archive(final String tag) {
        // Same check as in insert, done before the statement is acquired.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfArchive.acquire();
        // A null tag binds SQL NULL, and `tag = NULL` is never true in SQL, so archive(null)
        // changes no row.
        if (tag == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, tag);
        }
        // Binding happens before the transaction starts; only the execution itself runs inside it.
        __db.beginTransaction();
        try {
            // When the tag exists its row is flagged; since getAllClans filters on archived = 0,
            // its observers then receive a list without that clan, while getClan for the same tag
            // still returns it with archived set.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfArchive.release(_stmt);
        }
    }

    /**
     * Check if the clan exists.
     * @param tag The tag of the clan to look for.
     * @return Whether the clan exists, or null if the query gave no value.
     */
    @Override
    public Boolean clanExists(final String tag) {
        // EXISTS yields a single row holding 1 when some row has this tag and 0 otherwise, whether
        // or not that clan is archived.
        final String _sql = "SELECT EXISTS(SELECT * FROM clans WHERE tag =?)";
        // Takes a query object from Room's pool with room for one argument; it goes back to the
        // pool through release() in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // As in archive, a null tag binds NULL, so clanExists(null) finds no row, the query yields
        // 0 and the method returns false.
        if (tag == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, tag);
        }
        // The check comes after binding here, unlike in the write methods; binding does not touch
        // the database, so the order has no effect.
        __db.assertNotSuspendingTransaction();
        // The query runs once, right here, on the calling thread; the null argument means no
        // cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Boolean _result;
            // moveToFirst fails only when the cursor has no rows, which the EXISTS query does not
            // produce, so a null result comes only from that case or from a NULL in the single
            // column.
            if(_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                // Maps 1 to true and 0 to false; for example, when a stored row has the tag the
                // query yields 1 and the method returns TRUE.
                _result = _tmp == null ? null : _tmp != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every path, including when
            // reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Restore an archived clan. The clan will be in the LiveData again.
     * @param tag The tag of the clan to restore.
     */
    @Override
    public void restore(final String tag) {
        // Same steps as archive with the restore statement; a null or unknown tag updates no row.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfRestore.acquire();
        if (tag == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, tag);
        }
        __db.beginTransaction();
        try {
            // Setting archived back to 0 makes the row match the getAllClans query again, so its
            // observers receive a list that includes the clan.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfRestore.release(_stmt);
        }
    }

    /**
     * Loads a list of all clans currently in active storage.
     * @return A list of clans.
     */

    @Override
    public LiveData<List<Clan>> getAllClans() {
        // Only rows with archived = 0 are loaded, so archive() hides a clan from this list and
        // restore() brings it back; a Clan inserted with archived already true is hidden from the
        // start.
        final String _sql = "SELECT * FROM clans WHERE archived = 0";
        // The query has no parameters, so the same query object serves every run of the LiveData
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The tracker watches the `clans` table: the callable runs on Room's query executor when
        // the LiveData becomes active and again after each committed change to that table, and
        // false means the run is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"clans"}, false, new Callable<List<Clan>>() {
            @Override
            public List<Clan> call() throws Exception {
                // Each run opens a fresh cursor on the same statement, so every result reflects
                // the table at the moment of that run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name, so the order produced by SELECT * does not
                    // matter, but a column missing from the table makes this throw and the run
                    // fails.
                    final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfTeamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "teamSize");
                    final int _cursorIndexOfWarStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warStartTime");
                    final int _cursorIndexOfWarEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warEndTime");
                    final int _cursorIndexOfAttacks = CursorUtil.getColumnIndexOrThrow(_cursor, "attacks");
                    final int _cursorIndexOfStars = CursorUtil.getColumnIndexOrThrow(_cursor, "stars");
                    final int _cursorIndexOfDestruction = CursorUtil.getColumnIndexOrThrow(_cursor, "destruction");
                    final int _cursorIndexOfBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "badge");
                    final int _cursorIndexOfOpponentTag = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentTag");
                    final int _cursorIndexOfOpponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentName");
                    final int _cursorIndexOfOpponentDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentDescription");
                    final int _cursorIndexOfOpponentAttacks = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentAttacks");
                    final int _cursorIndexOfOpponentStars = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentStars");
                    final int _cursorIndexOfOpponentDestruction = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentDestruction");
                    final int _cursorIndexOfOpponentBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentBadge");
                    final int _cursorIndexOfOpponentPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentPlayers");
                    final int _cursorIndexOfPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "players");
                    final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
                    final int _cursorIndexOfWarTag = CursorUtil.getColumnIndexOrThrow(_cursor, "warTag");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfOpponentCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentCountry");
                    final int _cursorIndexOfLeague = CursorUtil.getColumnIndexOrThrow(_cursor, "league");
                    final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
                    final int _cursorIndexOfOpponentLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentLabels");
                    final int _cursorIndexOfOpponentLeague = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentLeague");
                    final int _cursorIndexOfWins = CursorUtil.getColumnIndexOrThrow(_cursor, "wins");
                    final int _cursorIndexOfLosses = CursorUtil.getColumnIndexOrThrow(_cursor, "losses");
                    final int _cursorIndexOfDraws = CursorUtil.getColumnIndexOrThrow(_cursor, "draws");
                    final int _cursorIndexOfOpponentWins = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentWins");
                    final int _cursorIndexOfOpponentLosses = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentLosses");
                    final int _cursorIndexOfOpponentDraws = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentDraws");
                    final int _cursorIndexOfCwlRound = CursorUtil.getColumnIndexOrThrow(_cursor, "cwlRound");
                    final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                    // Pre-sizes the list to the row count; an empty table gives an empty list,
                    // never null.
                    final List<Clan> _result = new ArrayList<Clan>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row once,
                    // in the order the query returns them.
                    while(_cursor.moveToNext()) {
                        final String _tmpTag;
                        // Each text column is checked for NULL first so that an unset value
                        // reaches the Clan as null.
                        if (_cursor.isNull(_cursorIndexOfTag)) {
                            _tmpTag = null;
                        } else {
                            _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getString(_cursorIndexOfState);
                        }
                        final int _tmpTeamSize;
                        // teamSize and the other counters are read without a null check because
                        // Clan takes them as plain ints, and bind always writes a number into
                        // these columns.
                        _tmpTeamSize = _cursor.getInt(_cursorIndexOfTeamSize);
                        final String _tmpWarStartTime;
                        if (_cursor.isNull(_cursorIndexOfWarStartTime)) {
                            _tmpWarStartTime = null;
                        } else {
                            _tmpWarStartTime = _cursor.getString(_cursorIndexOfWarStartTime);
                        }
                        final String _tmpWarEndTime;
                        if (_cursor.isNull(_cursorIndexOfWarEndTime)) {
                            _tmpWarEndTime = null;
                        } else {
                            _tmpWarEndTime = _cursor.getString(_cursorIndexOfWarEndTime);
                        }
                        final int _tmpAttacks;
                        _tmpAttacks = _cursor.getInt(_cursorIndexOfAttacks);
                        final int _tmpStars;
                        _tmpStars = _cursor.getInt(_cursorIndexOfStars);
                        final float _tmpDestruction;
                        // The column was written from a float widened to a double, so reading it
                        // back as a float restores exactly the value that was stored.
                        _tmpDestruction = _cursor.getFloat(_cursorIndexOfDestruction);
                        final String _tmpBadge;
                        if (_cursor.isNull(_cursorIndexOfBadge)) {
                            _tmpBadge = null;
                        } else {
                            _tmpBadge = _cursor.getString(_cursorIndexOfBadge);
                        }
                        final String _tmpOpponentTag;
                        if (_cursor.isNull(_cursorIndexOfOpponentTag)) {
                            _tmpOpponentTag = null;
                        } else {
                            _tmpOpponentTag = _cursor.getString(_cursorIndexOfOpponentTag);
                        }
                        final String _tmpOpponentName;
                        if (_cursor.isNull(_cursorIndexOfOpponentName)) {
                            _tmpOpponentName = null;
                        } else {
                            _tmpOpponentName = _cursor.getString(_cursorIndexOfOpponentName);
                        }
                        final String _tmpOpponentDescription;
                        if (_cursor.isNull(_cursorIndexOfOpponentDescription)) {
                            _tmpOpponentDescription = null;
                        } else {
                            _tmpOpponentDescription = _cursor.getString(_cursorIndexOfOpponentDescription);
                        }
                        final int _tmpOpponentAttacks;
                        _tmpOpponentAttacks = _cursor.getInt(_cursorIndexOfOpponentAttacks);
                        final int _tmpOpponentStars;
                        _tmpOpponentStars = _cursor.getInt(_cursorIndexOfOpponentStars);
                        final float _tmpOpponentDestruction;
                        _tmpOpponentDestruction = _cursor.getFloat(_cursorIndexOfOpponentDestruction);
                        final String _tmpOpponentBadge;
                        if (_cursor.isNull(_cursorIndexOfOpponentBadge)) {
                            _tmpOpponentBadge = null;
                        } else {
                            _tmpOpponentBadge = _cursor.getString(_cursorIndexOfOpponentBadge);
                        }
                        final String _tmpOpponentPlayers;
                        if (_cursor.isNull(_cursorIndexOfOpponentPlayers)) {
                            _tmpOpponentPlayers = null;
                        } else {
                            _tmpOpponentPlayers = _cursor.getString(_cursorIndexOfOpponentPlayers);
                        }
                        final String _tmpPlayers;
                        if (_cursor.isNull(_cursorIndexOfPlayers)) {
                            _tmpPlayers = null;
                        } else {
                            _tmpPlayers = _cursor.getString(_cursorIndexOfPlayers);
                        }
                        // Read into an Integer so that a NULL status code stays null instead of
                        // becoming 0, matching the null branch in bind.
                        final Integer _tmpStatusCode;
                        if (_cursor.isNull(_cursorIndexOfStatusCode)) {
                            _tmpStatusCode = null;
                        } else {
                            _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                        }
                        final String _tmpWarTag;
                        if (_cursor.isNull(_cursorIndexOfWarTag)) {
                            _tmpWarTag = null;
                        } else {
                            _tmpWarTag = _cursor.getString(_cursorIndexOfWarTag);
                        }
                        final String _tmpCountry;
                        if(_cursor.isNull(_cursorIndexOfCountry)) {
                            _tmpCountry = null;
                        } else {
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        }
                        final String _tmpOpponentCountry;
                        if (_cursor.isNull(_cursorIndexOfOpponentCountry)) {
                            _tmpOpponentCountry = null;
                        } else {
                            _tmpOpponentCountry = _cursor.getString(_cursorIndexOfOpponentCountry);
                        }
                        final String _tmpLeague;
                        if (_cursor.isNull(_cursorIndexOfLeague)) {
                            _tmpLeague = null;
                        } else {
                            _tmpLeague = _cursor.getString(_cursorIndexOfLeague);
                        }
                        final String _tmpLabels;
                        if(_cursor.isNull(_cursorIndexOfLabels)) {
                            _tmpLabels = null;
                        } else {
                            _tmpLabels =_cursor.getString(_cursorIndexOfLabels);
                        }
                        final String _tmpOpponentLabels;
                        if(_cursor.isNull(_cursorIndexOfOpponentLabels)) {
                            _tmpOpponentLabels = null;
                        } else {
                            _tmpOpponentLabels = _cursor.getString(_cursorIndexOfOpponentLabels);
                        }
                        final String _tmpOpponentLeague;
                        if(_cursor.isNull(_cursorIndexOfOpponentLeague)) {
                            _tmpOpponentLeague = null;
                        } else {
                            _tmpOpponentLeague = _cursor.getString(_cursorIndexOfOpponentLeague);
                        }
                        final int _tmpWins;
                        _tmpWins = _cursor.getInt(_cursorIndexOfWins);
                        final int _tmpLosses;
                        _tmpLosses = _cursor.getInt(_cursorIndexOfLosses);
                        final int _tmpDraws;
                        _tmpDraws = _cursor.getInt(_cursorIndexOfDraws);
                        final int _tmpOpponentWins;
                        _tmpOpponentWins = _cursor.getInt(_cursorIndexOfOpponentWins);
                        final int _tmpOpponentLosses;
                        _tmpOpponentLosses = _cursor.getInt(_cursorIndexOfOpponentLosses);
                        final int _tmpOpponentDraws;
                        _tmpOpponentDraws = _cursor.getInt(_cursorIndexOfOpponentDraws);
                        final int _tmpCwlRound;
                        _tmpCwlRound = _cursor.getInt(_cursorIndexOfCwlRound);
                        final Clan _item;
                        // The constructor takes the other 35 columns in the same order as the
                        // insert column list, leaving out archived, which is set just below
                        // through the setter.
                        _item = new Clan(_tmpTag,_tmpName,_tmpDescription,_tmpState,_tmpTeamSize, _tmpWarStartTime, _tmpWarEndTime,_tmpAttacks,_tmpStars,_tmpDestruction,_tmpBadge,_tmpOpponentTag,_tmpOpponentName,_tmpOpponentDescription,_tmpOpponentAttacks,_tmpOpponentStars,_tmpOpponentDestruction,_tmpOpponentBadge,_tmpOpponentPlayers,_tmpPlayers,_tmpStatusCode,_tmpWarTag,_tmpCountry,_tmpOpponentCountry,_tmpLeague,_tmpLabels,_tmpOpponentLabels,_tmpOpponentLeague,_tmpWins,_tmpLosses,_tmpDraws,_tmpOpponentWins,_tmpOpponentLosses,_tmpOpponentDraws,_tmpCwlRound);
                        final boolean _tmpArchived;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfArchived);
                        // Any non-zero value counts as archived; since this query keeps only rows
                        // with archived = 0, every item built here ends up with false.
                        _tmpArchived = _tmp != 0;
                        _item.setArchived(_tmpArchived);
                        // Items are added in cursor order; with no ORDER BY in the query, that
                        // order is whatever SQLite returns.
                        _result.add(_item);
                    }
                    // A new list is built on each run, and the LiveData delivers it to its
                    // observers.
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement stays bound because the next
                    // invalidation runs this callable again.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Get a clan and return it as LiveData.
     * @param tag The tag of the clan to get.
     * @return The LiveData for the specific clan.
     */
    @Override
    public LiveData<Clan> getClan(final String tag) {
        // There is no archived filter here, so an archived clan is still returned, with its
        // archived flag set to true.
        final String _sql = "SELECT * FROM clans WHERE tag =?";
        // The tag is bound once, when the LiveData is created; every later run of the callable
        // reuses this binding, so a different tag needs a new call to getClan.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (tag == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, tag);
        }
        // The whole `clans` table is watched, so a change to any clan, not only this tag, re-runs
        // the query and posts a newly built Clan.
        return __db.getInvalidationTracker().createLiveData(new String[] {"clans"}, false, new Callable<Clan>() {
            @Override
            public Clan call() throws Exception {
                // Same per-run cursor handling as in getAllClans.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Same name-based column lookup as in getAllClans; a missing column throws
                    // here and fails the run.
                    final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfTeamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "teamSize");
                    final int _cursorIndexOfWarStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warStartTime");
                    final int _cursorIndexOfWarEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warEndTime");
                    final int _cursorIndexOfAttacks = CursorUtil.getColumnIndexOrThrow(_cursor, "attacks");
                    final int _cursorIndexOfStars = CursorUtil.getColumnIndexOrThrow(_cursor, "stars");
                    final int _cursorIndexOfDestruction = CursorUtil.getColumnIndexOrThrow(_cursor, "destruction");
                    final int _cursorIndexOfBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "badge");
                    final int _cursorIndexOfOpponentTag = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentTag");
                    final int _cursorIndexOfOpponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentName");
                    final int _cursorIndexOfOpponentDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentDescription");
                    final int _cursorIndexOfOpponentAttacks = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentAttacks");
                    final int _cursorIndexOfOpponentStars = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentStars");
                    final int _cursorIndexOfOpponentDestruction = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentDestruction");
                    final int _cursorIndexOfOpponentBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentBadge");
                    final int _cursorIndexOfOpponentPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentPlayers");
                    final int _cursorIndexOfPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "players");
                    final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
                    final int _cursorIndexOfWarTag = CursorUtil.getColumnIndexOrThrow(_cursor, "warTag");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfOpponentCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentCountry");
                    final int _cursorIndexOfLeague = CursorUtil.getColumnIndexOrThrow(_cursor, "league");
                    final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
                    final int _cursorIndexOfOpponentLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentLabels");
                    final int _cursorIndexOfOpponentLeague = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentLeague");
                    final int _cursorIndexOfWins = CursorUtil.getColumnIndexOrThrow(_cursor, "wins");
                    final int _cursorIndexOfLosses = CursorUtil.getColumnIndexOrThrow(_cursor, "losses");
                    final int _cursorIndexOfDraws = CursorUtil.getColumnIndexOrThrow(_cursor, "draws");
                    final int _cursorIndexOfOpponentWins = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentWins");
                    final int _cursorIndexOfOpponentLosses = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentLosses");
                    final int _cursorIndexOfOpponentDraws = CursorUtil.getColumnIndexOrThrow(_cursor, "opponentDraws");
                    final int _cursorIndexOfCwlRound = CursorUtil.getColumnIndexOrThrow(_cursor, "cwlRound");
                    final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
                    final Clan _result;
                    // Only the first matching row is read; when no row has the tag, for example
                    // after deleteAllClans, observers receive null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpTag;
                        if (_cursor.isNull(_cursorIndexOfTag)) {
                            _tmpTag = null;
                        } else {
                            _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getString(_cursorIndexOfState);
                        }
                        final int _tmpTeamSize;
                        _tmpTeamSize = _cursor.getInt(_cursorIndexOfTeamSize);
                        final String _tmpWarStartTime;
                        if (_cursor.isNull(_cursorIndexOfWarStartTime)) {
                            _tmpWarStartTime = null;
                        } else {
                            _tmpWarStartTime = _cursor.getString(_cursorIndexOfWarStartTime);
                        }
                        final String _tmpWarEndTime;
                        if (_cursor.isNull(_cursorIndexOfWarEndTime)) {
                            _tmpWarEndTime = null;
                        } else {
                            _tmpWarEndTime = _cursor.getString(_cursorIndexOfWarEndTime);
                        }
                        final int _tmpAttacks;
                        _tmpAttacks = _cursor.getInt(_cursorIndexOfAttacks);
                        final int _tmpStars;
                        _tmpStars = _cursor.getInt(_cursorIndexOfStars);
                        final float _tmpDestruction;
                        _tmpDestruction = _cursor.getFloat(_cursorIndexOfDestruction);
                        final String _tmpBadge;
                        if (_cursor.isNull(_cursorIndexOfBadge)) {
                            _tmpBadge = null;
                        } else {
                            _tmpBadge = _cursor.getString(_cursorIndexOfBadge);
                        }
                        final String _tmpOpponentTag;
                        if (_cursor.isNull(_cursorIndexOfOpponentTag)) {
                            _tmpOpponentTag = null;
                        } else {
                            _tmpOpponentTag = _cursor.getString(_cursorIndexOfOpponentTag);
                        }
                        final String _tmpOpponentName;
                        if (_cursor.isNull(_cursorIndexOfOpponentName)) {
                            _tmpOpponentName = null;
                        } else {
                            _tmpOpponentName = _cursor.getString(_cursorIndexOfOpponentName);
                        }
                        final String _tmpOpponentDescription;
                        if (_cursor.isNull(_cursorIndexOfOpponentDescription)) {
                            _tmpOpponentDescription = null;
                        } else {
                            _tmpOpponentDescription = _cursor.getString(_cursorIndexOfOpponentDescription);
                        }
                        final int _tmpOpponentAttacks;
                        _tmpOpponentAttacks = _cursor.getInt(_cursorIndexOfOpponentAttacks);
                        final int _tmpOpponentStars;
                        _tmpOpponentStars = _cursor.getInt(_cursorIndexOfOpponentStars);
                        final float _tmpOpponentDestruction;
                        _tmpOpponentDestruction = _cursor.getFloat(_cursorIndexOfOpponentDestruction);
                        final String _tmpOpponentBadge;
                        if (_cursor.isNull(_cursorIndexOfOpponentBadge)) {
                            _tmpOpponentBadge = null;
                        } else {
                            _tmpOpponentBadge = _cursor.getString(_cursorIndexOfOpponentBadge);
                        }
                        final String _tmpOpponentPlayers;
                        if (_cursor.isNull(_cursorIndexOfOpponentPlayers)) {
                            _tmpOpponentPlayers = null;
                        } else {
                            _tmpOpponentPlayers = _cursor.getString(_cursorIndexOfOpponentPlayers);
                        }
                        final String _tmpPlayers;
                        if(_cursor.isNull(_cursorIndexOfPlayers)) {
                            _tmpPlayers = null;
                        } else {
                            _tmpPlayers = _cursor.getString(_cursorIndexOfPlayers);
                        }
                        final Integer _tmpStatusCode;
                        if (_cursor.isNull(_cursorIndexOfStatusCode)) {
                            _tmpStatusCode = null;
                        } else {
                            _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                        }
                        final String _tmpWarTag;
                        if (_cursor.isNull(_cursorIndexOfWarTag)) {
                            _tmpWarTag = null;
                        } else {
                            _tmpWarTag = _cursor.getString(_cursorIndexOfWarTag);
                        }
                        final String _tmpCountry;
                        if(_cursor.isNull(_cursorIndexOfCountry)) {
                            _tmpCountry = null;
                        } else {
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        }
                        final String _tmpOpponentCountry;
                        if(_cursor.isNull(_cursorIndexOfOpponentCountry)) {
                            _tmpOpponentCountry = null;
                        } else {
                            _tmpOpponentCountry = _cursor.getString(_cursorIndexOfOpponentCountry);
                        }
                        final String _tmpLeague;
                        if (_cursor.isNull(_cursorIndexOfLeague)) {
                            _tmpLeague = null;
                        } else {
                            _tmpLeague = _cursor.getString(_cursorIndexOfLeague);
                        }
                        final String _tmpLabels;
                        if(_cursor.isNull(_cursorIndexOfLabels)) {
                            _tmpLabels = null;
                        } else {
                            _tmpLabels =_cursor.getString(_cursorIndexOfLabels);
                        }
                        final String _tmpOpponentLabels;
                        if(_cursor.isNull(_cursorIndexOfOpponentLabels)) {
                            _tmpOpponentLabels = null;
                        } else {
                            _tmpOpponentLabels = _cursor.getString(_cursorIndexOfOpponentLabels);
                        }
                        final String _tmpOpponentLeague;
                        if(_cursor.isNull(_cursorIndexOfOpponentLeague)) {
                            _tmpOpponentLeague = null;
                        } else {
                            _tmpOpponentLeague = _cursor.getString(_cursorIndexOfOpponentLeague);
                        }
                        final int _tmpWins;
                        _tmpWins = _cursor.getInt(_cursorIndexOfWins);
                        final int _tmpLosses;
                        _tmpLosses = _cursor.getInt(_cursorIndexOfLosses);
                        final int _tmpDraws;
                        _tmpDraws = _cursor.getInt(_cursorIndexOfDraws);
                        final int _tmpOpponentWins;
                        _tmpOpponentWins = _cursor.getInt(_cursorIndexOfOpponentWins);
                        final int _tmpOpponentLosses;
                        _tmpOpponentLosses = _cursor.getInt(_cursorIndexOfOpponentLosses);
                        final int _tmpOpponentDraws;
                        _tmpOpponentDraws = _cursor.getInt(_cursorIndexOfOpponentDraws);
                        final int _tmpCwlRound;
                        _tmpCwlRound = _cursor.getInt(_cursorIndexOfCwlRound);
                        // Same argument order as in getAllClans, so a change to the Clan
                        // constructor has to be made in both readers and in the insert column
                        // list.
                        _result = new Clan(_tmpTag,_tmpName,_tmpDescription,_tmpState,_tmpTeamSize,_tmpWarStartTime,_tmpWarEndTime,_tmpAttacks,_tmpStars,_tmpDestruction,_tmpBadge,_tmpOpponentTag,_tmpOpponentName,_tmpOpponentDescription,_tmpOpponentAttacks,_tmpOpponentStars,_tmpOpponentDestruction,_tmpOpponentBadge,_tmpOpponentPlayers,_tmpPlayers,_tmpStatusCode,_tmpWarTag,_tmpCountry,_tmpOpponentCountry,_tmpLeague,_tmpLabels,_tmpOpponentLabels,_tmpOpponentLeague,_tmpWins,_tmpLosses,_tmpDraws,_tmpOpponentWins, _tmpOpponentLosses,_tmpOpponentDraws,_tmpCwlRound);
                        // Unlike in getAllClans this can be true, since archived rows are not
                        // filtered out of this query.
                        _result.setArchived(_cursor.getInt(_cursorIndexOfArchived) != 0);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor leaves the statement bound and ready for the next run
                    // triggered by the tracker.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query once this callable is collected, as in getAllClans.
                _statement.release();
            }
        });
    }
}
