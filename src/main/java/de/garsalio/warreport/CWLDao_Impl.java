/*
 * Room DAO implementation that backs CWLDao with SQL over the cwls table. The constructor prepares
 * a reusable insertion adapter and a shared delete statement bound to one RoomDatabase. insert and
 * deleteAllCWLs run these synchronously inside a transaction on the caller's thread. getCWL
 * returns LiveData whose query runs when observed and again whenever the cwls table is
 * invalidated. Reads and writes map the nine CWL properties to columns in a fixed order, turning
 * SQL NULL into Java null and back.
 */
package de.garsalio.warreport;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CWLDao_Impl implements CWLDao {
    // Database that owns the transactions, statements and invalidation tracker used by every
    // method.
    private final RoomDatabase __db;

    // Reused for each insert; it compiles the INSERT OR REPLACE once and binds one CWL per call.
    private final EntityInsertionAdapter<CWL> __insertionAdapterOfCWL;

    // Shared prepared DELETE. It must be acquired and released around each use so the compiled
    // statement can be reused.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCWLs;

    public CWLDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCWL = new EntityInsertionAdapter<CWL>(__db) {
            @Override
            public String createQuery() {
                // The placeholder order here fixes the bind indices below: 1 is clanTag, 2 to 8
                // are the seven rounds in order, and 9 is statusCode.
                return "INSERT OR REPLACE INTO `cwls` (`clanTag`,`firstRound`,`secondRound`,`thirdRound`,`fourthRound`,`fifthRound`,`sixthRound`,`seventhRound`,`statusCode`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CWL value) {
                // Each property binds SQL NULL when its getter returns null and its value
                // otherwise, so nullable fields round-trip as NULL.
                if (value.getClanTag() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getClanTag());
                }
                if (value.getFirstRound() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFirstRound());
                }
                if (value.getSecondRound() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSecondRound());
                }
                if (value.getThirdRound() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getThirdRound());
                }
                if (value.getFourthRound() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFourthRound());
                }
                if (value.getFifthRound() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFifthRound());
                }
                if (value.getSixthRound() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSixthRound());
                }
                if (value.getSeventhRound() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSeventhRound());
                }
                if (value.getStatusCode() == null) {
                    stmt.bindNull(9);
                } else {
                    // The Integer status code is unboxed and widened to a long, e.g. 404 binds as
                    // 404L.
                    stmt.bindLong(9, value.getStatusCode());
                }
            }
        };
        this.__preparedStmtOfDeleteAllCWLs = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM cwls";
                return _query;
            }
        };
    }

    // No type converters are needed, because every column is a String or Integer that SQLite
    // stores directly.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final CWL cwl) {
        // Refuses to run inside a suspending (coroutine) transaction, since this method blocks its
        // thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCWL.insert(cwl);
            // Marks the transaction for commit only after the insert has returned. If the insert
            // throws, endTransaction in finally rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllCWLs() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally after
        // the transaction ends. This returns it to the pool even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCWLs.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllCWLs.release(_stmt);
        }
    }

    @Override
    public LiveData<CWL> getCWL(String clanTag) {
        final String _sql = "SELECT * FROM cwls WHERE clanTag =?";
        // Borrows a pooled query with one bind argument. It is released only when the LiveData's
        // callable is finalized, because the callable reruns it on each invalidation.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null tag binds NULL. Since clanTag = NULL is never true in SQL, the LiveData then
        // yields null.
        if (clanTag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, clanTag);
        }
        // Watches the cwls table outside a transaction. Any insert or delete on that table makes
        // the tracker rerun call() and post the new result.
        return __db.getInvalidationTracker().createLiveData(new String[]{"cwls"}, false, new Callable<CWL>() {
            @Override
            public CWL call() {
                // Runs the query synchronously on the thread the LiveData uses for computing; no
                // cancellation signal is passed.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indices are looked up by name and throw if a column is absent, so the
                    // mapping does not depend on the column order of SELECT *.
                    final int _cursorIndexOfClanTag = CursorUtil.getColumnIndexOrThrow(_cursor, "clanTag");
                    final int _cursorIndexOfFirstRound = CursorUtil.getColumnIndexOrThrow(_cursor, "firstRound");
                    final int _cursorIndexOfSecondRound = CursorUtil.getColumnIndexOrThrow(_cursor, "secondRound");
                    final int _cursorIndexOfThirdRound = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdRound");
                    final int _cursorIndexOfFourthRound = CursorUtil.getColumnIndexOrThrow(_cursor, "fourthRound");
                    final int _cursorIndexOfFifthRound = CursorUtil.getColumnIndexOrThrow(_cursor, "fifthRound");
                    final int _cursorIndexOfSixthRound = CursorUtil.getColumnIndexOrThrow(_cursor, "sixthRound");
                    final int _cursorIndexOfSeventhRound = CursorUtil.getColumnIndexOrThrow(_cursor, "seventhRound");
                    final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
                    final CWL _result;
                    // Only the first row is used. clanTag is the primary key, so at most one row
                    // can match.
                    if (_cursor.moveToFirst()) {
                        final String _tmpClanTag;
                        if (_cursor.isNull(_cursorIndexOfClanTag)) {
                            _tmpClanTag = null;
                        } else {
                            _tmpClanTag = _cursor.getString(_cursorIndexOfClanTag);
                        }
                        final String _tmpFirstRound;
                        if (_cursor.isNull(_cursorIndexOfFirstRound)) {
                            _tmpFirstRound = null;
                        } else {
                            _tmpFirstRound = _cursor.getString(_cursorIndexOfFirstRound);
                        }
                        final String _tmpSecondRound;
                        if (_cursor.isNull(_cursorIndexOfSecondRound)) {
                            _tmpSecondRound = null;
                        } else {
                            _tmpSecondRound = _cursor.getString(_cursorIndexOfSecondRound);
                        }
                        final String _tmpThirdRound;
                        if (_cursor.isNull(_cursorIndexOfThirdRound)) {
                            _tmpThirdRound = null;
                        } else {
                            _tmpThirdRound = _cursor.getString(_cursorIndexOfThirdRound);
                        }
                        final String _tmpFourthRound;
                        if (_cursor.isNull(_cursorIndexOfFourthRound)) {
                            _tmpFourthRound = null;
                        } else {
                            _tmpFourthRound = _cursor.getString(_cursorIndexOfFourthRound);
                        }
                        final String _tmpFifthRound;
                        if (_cursor.isNull(_cursorIndexOfFifthRound)) {
                            _tmpFifthRound = null;
                        } else {
                            _tmpFifthRound = _cursor.getString(_cursorIndexOfFifthRound);
                        }
                        final String _tmpSixthRound;
                        if (_cursor.isNull(_cursorIndexOfSixthRound)) {
                            _tmpSixthRound = null;
                        } else {
                            _tmpSixthRound = _cursor.getString(_cursorIndexOfSixthRound);
                        }
                        final String _tmpSeventhRound;
                        if (_cursor.isNull(_cursorIndexOfSeventhRound)) {
                            _tmpSeventhRound = null;
                        } else {
                            _tmpSeventhRound = _cursor.getString(_cursorIndexOfSeventhRound);
                        }
                        final Integer _tmpStatusCode;
                        if (_cursor.isNull(_cursorIndexOfStatusCode)) {
                            _tmpStatusCode = null;
                        } else {
                            _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                        }
                        // The argument order must match CWL's constructor: tag, then the seven
                        // rounds, then the status code.
                        _result = new CWL(_tmpClanTag, _tmpFirstRound, _tmpSecondRound, _tmpThirdRound, _tmpFourthRound, _tmpFifthRound, _tmpSixthRound, _tmpSeventhRound, _tmpStatusCode);
                    } else {
                        // When no row matches, the result is null, which the LiveData delivers to
                        // observers.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when mapping throws, while the statement stays
                    // alive for the next rerun.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query once the callable is garbage collected, since every
                // recomputation needs it until then.
                _statement.release();
            }
        });
    }
}
