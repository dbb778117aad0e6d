/*
 * Implements Room data access for AppWidgetIds rows, each made of two int columns and one long
 * column. The constructor builds one insert, one delete, one update and one shared parameterized
 * statement on the same RoomDatabase, and the write methods run them inside explicit transactions.
 * The read methods bind arguments into a pooled RoomSQLiteQuery, map each cursor row to an
 * AppWidgetIds in column order (int, int, long), then close the cursor and return the query to
 * Room's pool. findLiveById instead hands its query to the invalidation tracker, which re-runs it
 * whenever the observed table changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChunkDao extends BaseChunkDao {

     /**
      * Each adapter is a SharedSQLiteStatement, so its compiled statement is reused across calls
      * rather than rebuilt on every write.
      */
     public ChunkDao(RoomDatabase database) {
        this.__db = database;
        __insertionAdapterOfAppWidgetIds = new EntityInsertionAdapter<AppWidgetIds>(database) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppWidgetIds value) {
                // Positions 1 to 3 follow the placeholder order of the insert SQL: widget id,
                // provider id, then the long tag.
                stmt.bindLong(1, value.getWidgetId());
                stmt.bindLong(2, value.getProviderId());
                stmt.bindLong(3, value.getTag());
            }
        };
        __deletionAdapterOfAppWidgetIds = new EntityDeletionOrUpdateAdapter<AppWidgetIds>(database) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppWidgetIds value) {
                // Only the widget id is bound, so a delete matches rows by widget id alone and
                // ignores the other fields of the passed object.
                stmt.bindLong(1, value.getWidgetId());
            }
        };
        __updateAdapterOfAppWidgetIds = new EntityDeletionOrUpdateAdapter<AppWidgetIds>(database) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppWidgetIds value) {
                // Positions 1 to 3 carry the new column values, and position 4 repeats the widget
                // id as the row key, so an update can change provider id and tag but never move a
                // row to another widget id.
                stmt.bindLong(1, value.getWidgetId());
                stmt.bindLong(2, value.getProviderId());
                stmt.bindLong(3, value.getTag());
                stmt.bindLong(4, value.getWidgetId());
            }
        };
        // Used only by deleteByTag, which binds two parameters: tag at position 1 and id at
        // position 2.
        __preparedStmtOfClear = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                StringDecoder.decode("");
                return StringDecoder.decode("");
            }
        };
    }


    @Override
    public List<AppWidgetIds> findByIds(List<Integer> intList) {
        // The SQL is built per call because the number of placeholders depends on the list; for a
        // list [3, 7], appendPlaceholders writes two comma-separated "?" and the query is acquired
        // with 2 arguments.
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(StringDecoder.decode(""));
        final int intListSize = intList.size();
        StringUtil.appendPlaceholders(stringBuilder, intListSize);
        stringBuilder.append(StringDecoder.decode(""));

        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(stringBuilder.toString(), 0 + intListSize);
        int arg_index = 1;
        Iterator<Integer> iterator = intList.iterator();
        while (iterator.hasNext()) {
            Integer integer = iterator.next();
            // A null element is bound as SQL NULL, so it matches nothing in an equality test
            // instead of throwing.
            if (integer == null) {
                roomSQLiteQuery.bindNull(arg_index);
            } else {
                roomSQLiteQuery.bindLong(arg_index, integer);
            }
            arg_index++;
        }
        // Room's guard that throws if this blocking call is made inside a coroutine-based
        // transaction on this thread.
        this.__db.assertNotSuspendingTransaction();
        // The false argument asks Room not to copy the cursor into memory, and null means the
        // query cannot be cancelled.
        final Cursor queryResult = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
        try {

            // Throws IllegalArgumentException if the result lacks the expected column, so a schema
            // mismatch fails here rather than returning wrong values.
            final int columnIndexOrThrow =
                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
            final int columnIndexOrThrow2 =
                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
            final int columnIndexOrThrow3 =
                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
            // The row count only sizes the list; an empty result returns an empty list, never
            // null.
            List<AppWidgetIds> arrayList = new ArrayList<>(queryResult.getCount());
            while (queryResult.moveToNext()) {
                arrayList.add(
                        new AppWidgetIds(
                                queryResult.getInt(columnIndexOrThrow),
                                queryResult.getInt(columnIndexOrThrow2),
                                queryResult.getLong(columnIndexOrThrow3)
                        )
                );
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query is released, and both happen on every path, so
            // an exception during mapping still returns the pooled query.
            queryResult.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public void delete(AppWidgetIds appWidgetIds) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Any row count reported by the adapter is discarded; deleting a row that does not
            // exist is not an error.
            this.__deletionAdapterOfAppWidgetIds.handle(appWidgetIds);
            // If handle throws, this line is skipped and endTransaction rolls the delete back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<AppWidgetIds> getAll() {
        StringDecoder.decode("");
        final String sql = StringDecoder.decode("");
        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 0);

        this.__db.assertNotSuspendingTransaction();
        final Cursor queryResult = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
        try {
            final int columnIndexOrThrow =
                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
            final int columnIndexOrThrow2 =
                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
            final int columnIndexOrThrow3 =
                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
            List<AppWidgetIds> arrayList = new ArrayList<>(queryResult.getCount());
            while (queryResult.moveToNext()) {
                arrayList.add(
                        new AppWidgetIds(
                                queryResult.getInt(columnIndexOrThrow),
                                queryResult.getInt(columnIndexOrThrow2),
                                queryResult.getLong(columnIndexOrThrow3)
                        )
                );
            }
            return arrayList;
        } finally {
            queryResult.close();
            roomSQLiteQuery.release();
        }
    }

    // Runs the base implementation inside a transaction.
    @Override
    public void setLabel(int id, String label) {
        // If the base implementation throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back every write it made.
        this.__db.beginTransaction();
        try {
            super.setLabel(id, label);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long insert(AppWidgetIds appWidgetIds) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id of the inserted row, which SQLite reports as -1 when the insert
            // fails.
            final long insertAndReturnId = this.__insertionAdapterOfAppWidgetIds.insertAndReturnId(appWidgetIds);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByTag(int id, long tag) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement must be released in the finally block; otherwise later callers
        // cannot reuse it and fall back to compiling a new one.
        final SupportSQLiteStatement acquire = this.__preparedStmtOfClear.acquire();
        // The binding order is the reverse of the parameter order: tag goes to position 1 and id
        // to position 2.
        acquire.bindLong(1, tag);
        acquire.bindLong(2, id);
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(acquire);
        }
    }

    @Override
    public int update(AppWidgetIds... appWidgetIdsArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple sums the affected rows over all elements, so an empty array returns 0
            // and elements that match no row add nothing.
            final int handleMultiple = this.__updateAdapterOfAppWidgetIds.handleMultiple(appWidgetIdsArr) + 0;
            this.__db.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public AppWidgetIds findById(int id) {
        StringDecoder.decode("");
        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 1);
        roomSQLiteQuery.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();

        AppWidgetIds appWidgetIds = null;

        final Cursor queryResult = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
        try {
            final int columnIndexOrThrow =
                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
            final int columnIndexOrThrow2 =
                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
            final int columnIndexOrThrow3 =
                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
            // Only the first row is read; the method returns null when no row has this id.
            if (queryResult.moveToFirst()) {
                appWidgetIds =
                        new AppWidgetIds(
                                queryResult.getInt(columnIndexOrThrow),
                                queryResult.getInt(columnIndexOrThrow2),
                                queryResult.getLong(columnIndexOrThrow3)
                        );
            }
            return appWidgetIds;
        } finally {
            queryResult.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public LiveData<AppWidgetIds> findLiveById(int id) {
        StringDecoder.decode("");
        final String sql = StringDecoder.decode("");
        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1);
        roomSQLiteQuery.bindLong(1, id);
        // The tracker re-runs the callable whenever the named table is invalidated while the
        // LiveData has observers; false means the query does not run inside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(
                new String[]{StringDecoder.decode("")},
                false,
                new Callable<AppWidgetIds>() {
                    @Override
                    public void finalize() {
                        // The query is kept across the repeated call() runs and returned to Room's
                        // pool only when this callable is garbage collected.
                        roomSQLiteQuery.release();
                    }

                    @Override
                    public AppWidgetIds call() throws Exception {

                        AppWidgetIds obj = null;
                        final Cursor queryResult = DBUtil.query(__db, roomSQLiteQuery, false, null);
                        try {
                            final int columnIndexOrThrow =
                                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
                            final int columnIndexOrThrow2 =
                                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
                            final int columnIndexOrThrow3 =
                                    CursorUtil.getColumnIndexOrThrow(queryResult, StringDecoder.decode(""));
                            if (queryResult.moveToFirst()) {
                                obj = new AppWidgetIds(
                                        queryResult.getInt(columnIndexOrThrow),
                                        queryResult.getInt(columnIndexOrThrow2),
                                        queryResult.getLong(columnIndexOrThrow3)
                                );
                            }
                            return obj;
                        } finally {
                            // Only the cursor is closed here, because the same query must stay
                            // bound for the next re-run.
                            queryResult.close();
                        }
                    }
                }
        );
    }

    /**
     * One database is shared by every adapter and statement below, so they all take part in the
     * same transactions.
     */
    private final RoomDatabase            __db;
    private final EntityInsertionAdapter<AppWidgetIds> __insertionAdapterOfAppWidgetIds;
    private final EntityDeletionOrUpdateAdapter<AppWidgetIds> __deletionAdapterOfAppWidgetIds;
    private final EntityDeletionOrUpdateAdapter<AppWidgetIds> __updateAdapterOfAppWidgetIds;
    private final SharedSQLiteStatement   __preparedStmtOfClear;
}
