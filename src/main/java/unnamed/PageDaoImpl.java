/*
 * Reads and writes WidgetConfig rows through a Room database, turning each cursor row into a
 * seven-field WidgetConfig and each WidgetConfig back into seven bound statement parameters. The
 * constructor builds one insert adapter, one update adapter and two reusable single-statement
 * holders, all tied to the same database field that every method uses. Read methods take a pooled
 * RoomSQLiteQuery, bind arguments, run it through DBUtil.query and map rows by column name,
 * releasing the cursor and query in finally. Write methods run their statement inside a
 * begin/setSuccessful/end transaction so a failure rolls back.
 */
package unnamed;

import android.database.Cursor;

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
import java.util.List;

/**
 * Implements the abstract ConfigDao operations; every public method here overrides one of them and
 * is synchronous, blocking the calling thread until the database work is done.
 */
public final class PageDaoImpl extends ConfigDao
{
    /**
     * Shared by every method for transactions, querying and the assertNotSuspendingTransaction
     * check; the adapters and shared statements are bound to this same instance in the
     * constructor.
     */
    private final RoomDatabase database;

    /**
     * Binds seven parameters per entity; used only by insert, which returns the new row id.
     */
    private final EntityInsertionAdapter<WidgetConfig> insertAdapter;

    /**
     * Binds eight parameters per entity, the seven column values followed by the primary id again;
     * used only by updateAll.
     */
    private final EntityDeletionOrUpdateAdapter<WidgetConfig> updateAdapter;

    /**
     * A SharedSQLiteStatement reuses one compiled statement across calls, so updateNameById must
     * release it after each use for the next call to acquire it again.
     */
    private final SharedSQLiteStatement updateNameStatement;

    /**
     * Reused the same way as updateNameStatement, here by deleteById with a single bound id.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Creates the adapters and shared statements eagerly but compiles none of them here; Room
     * compiles each query text from createQuery when the statement is first acquired.
     */
    public PageDaoImpl(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<WidgetConfig>(roomDatabase) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }
            
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final WidgetConfig widgetConfig) {
                // SQLite parameters are 1-based, so the seven fields go to indexes 1 through 7 in
                // the same order the read methods pass them to the WidgetConfig constructor.
                supportSQLiteStatement.bindLong(1, widgetConfig.getPrimaryId());
                // Each String field is null-checked because bindString rejects null; a null field
                // is stored as SQL NULL instead.
                if (widgetConfig.getId() == null) {
                    supportSQLiteStatement.bindNull(2);
                }
                else {
                    supportSQLiteStatement.bindString(2, widgetConfig.getId());
                }
                if (widgetConfig.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                }
                else {
                    supportSQLiteStatement.bindString(3, widgetConfig.getName());
                }
                if (widgetConfig.getCategory() == null) {
                    supportSQLiteStatement.bindNull(4);
                }
                else {
                    supportSQLiteStatement.bindString(4, widgetConfig.getCategory());
                }
                if (widgetConfig.getConfig() == null) {
                    supportSQLiteStatement.bindNull(5);
                }
                else {
                    supportSQLiteStatement.bindString(5, widgetConfig.getConfig());
                }
                // The two trailing int fields are bound with bindLong, which widens them without
                // loss.
                supportSQLiteStatement.bindLong(6, widgetConfig.getVipFeatures());
                supportSQLiteStatement.bindLong(7, widgetConfig.getStatus());
            }
        };
        // Same field-to-index layout as the insert adapter, so the update text must list its seven
        // columns in that order and put the key parameter last.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetConfig>(roomDatabase) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }
            
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final WidgetConfig widgetConfig) {
                supportSQLiteStatement.bindLong(1, widgetConfig.getPrimaryId());
                if (widgetConfig.getId() == null) {
                    supportSQLiteStatement.bindNull(2);
                }
                else {
                    supportSQLiteStatement.bindString(2, widgetConfig.getId());
                }
                if (widgetConfig.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                }
                else {
                    supportSQLiteStatement.bindString(3, widgetConfig.getName());
                }
                if (widgetConfig.getCategory() == null) {
                    supportSQLiteStatement.bindNull(4);
                }
                else {
                    supportSQLiteStatement.bindString(4, widgetConfig.getCategory());
                }
                if (widgetConfig.getConfig() == null) {
                    supportSQLiteStatement.bindNull(5);
                }
                else {
                    supportSQLiteStatement.bindString(5, widgetConfig.getConfig());
                }
                supportSQLiteStatement.bindLong(6, widgetConfig.getVipFeatures());
                supportSQLiteStatement.bindLong(7, widgetConfig.getStatus());
                // WHERE clause key
                supportSQLiteStatement.bindLong(8, widgetConfig.getPrimaryId());
            }
        };
        // Two parameters: index 1 takes the new name and index 2 the integer id, as bound in
        // updateNameById.
        this.updateNameStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                StringDecoder.decode("");
                return StringDecoder.decode("");
            }
        };
        // One parameter: index 1 takes the integer id, as bound in deleteById.
        this.deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                StringDecoder.decode("");
                return StringDecoder.decode("");
            }
        };
    }
    
    /**
     * Builds the query text at run time because the number of placeholders depends on the list
     * size, then returns every matching row as a list.
     */
    @Override
    public List<WidgetConfig> findByNames(final List<String> list) {
        final StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append(StringDecoder.decode(""));
        newStringBuilder.append(StringDecoder.decode(""));
        newStringBuilder.append(StringDecoder.decode(""));
        // The size is read once and used both for the placeholder count and for the argument count
        // passed to acquire, so the two always agree.
        final int size = list.size();
        // Appends one comma-separated placeholder per element; for a list of three names this adds
        // three placeholders, acquire reserves three arguments, and the loop below binds indexes
        // 1, 2 and 3.
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(StringDecoder.decode(""));
        // The pooled query is sized to exactly size arguments; binding past that count would fail,
        // which is why n stops after the last list element.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), 0 + size);
        int n = 1;
        for (final String s : list) {
            // Null elements are bound as SQL NULL rather than passed to bindString.
            if (s == null) {
                acquire.bindNull(n);
            }
            else {
                acquire.bindString(n, s);
            }
            ++n;
        }
        // Throws if called from inside a suspending Room transaction on this thread, since a
        // blocking query there could deadlock; every method makes this check before touching the
        // database.
        this.database.assertNotSuspendingTransaction();
        // The false flag asks DBUtil not to copy the cursor into memory first, and null means the
        // query cannot be cancelled.
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Columns are located by name, so the mapping below keeps working if the query returns
            // them in another order; a missing column throws IllegalArgumentException before any
            // row is read.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            // The cursor's row count presizes the list; an empty result returns an empty list,
            // never null.
            final List<WidgetConfig> list2 = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // Argument order here must match the constructor of WidgetConfig: one int, four
                // Strings, then two ints.
                list2.add(new WidgetConfig(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7)));
            }
            return list2;
        }
        finally {
            // Closing the cursor before releasing the query lets the pooled query go back for
            // reuse only once nothing reads from it; both happen even when mapping throws.
            query.close();
            acquire.release();
        }
    }
    
    /**
     * Returns all rows matching one string argument, or an empty list when none match.
     */
    @Override
    public List<WidgetConfig> findAllByName(final String s) {
        StringDecoder.decode("");
        // Exactly one argument slot is reserved, matching the single bind below.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 1);
        if (s == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, s);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final List<WidgetConfig> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                list.add(new WidgetConfig(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7)));
            }
            return list;
        }
        finally {
            query.close();
            acquire.release();
        }
    }
    
    /**
     * Changes the name column of the row keyed by the given id; returns nothing, so a missing id
     * is silent.
     */
    @Override
    public void updateNameById(final int i, final String s) {
        this.database.assertNotSuspendingTransaction();
        // Acquiring hands back the shared compiled statement, which is why the release in finally
        // must run on every path or later callers would compile a fresh statement.
        final SupportSQLiteStatement acquire = this.updateNameStatement.acquire();
        if (s == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, s);
        }
        // The id goes to index 2 because the name already took index 1.
        acquire.bindLong(2, i);
        this.database.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // change back.
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.updateNameStatement.release(acquire);
        }
    }
    
    /**
     * Looks up one row by integer id and returns null when the cursor is empty.
     */
    @Override
    public WidgetConfig getById(final int n) {
        StringDecoder.decode("");
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 1);
        acquire.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            WidgetConfig widgetConfig = null;
            // moveToFirst returns false on an empty result, leaving the null default; if several
            // rows match, only the first is mapped and the rest are ignored.
            if (query.moveToFirst()) {
                widgetConfig = new WidgetConfig(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7));
            }
            return widgetConfig;
        }
        finally {
            query.close();
            acquire.release();
        }
    }
    
    /**
     * Inserts one entity and returns the row id SQLite assigned, as reported by insertAndReturnId.
     */
    @Override
    public long insert(final WidgetConfig widgetConfig) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The id is captured before commit but only returned after setTransactionSuccessful,
            // so a caller never receives an id from a rolled-back insert.
            final long insertAndReturnId = this.insertAdapter.insertAndReturnId(widgetConfig);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        }
        finally {
            // Commits when setTransactionSuccessful ran, otherwise rolls back, and the exception
            // from insertAndReturnId still propagates.
            this.database.endTransaction();
        }
    }
    
    /**
     * Deletes the row with the given id inside a transaction; an id with no row simply affects
     * nothing.
     */
    @Override
    public void deleteById(final int n) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        acquire.bindLong(1, n);
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            // Released after endTransaction so the shared statement is free for the next
            // deleteById call even if execution failed.
            this.deleteByIdStatement.release(acquire);
        }
    }
    
    /**
     * Same single-row lookup by id as getById, returning null when no row matches.
     */
    @Override
    public WidgetConfig findById(final int n) {
        StringDecoder.decode("");
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 1);
        acquire.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            WidgetConfig widgetConfig = null;
            if (query.moveToFirst()) {
                widgetConfig = new WidgetConfig(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7));
            }
            return widgetConfig;
        }
        finally {
            query.close();
            acquire.release();
        }
    }
    
    /**
     * Returns the first row matching a single string, or null if none match; a null argument is
     * bound as SQL NULL.
     */
    @Override
    public WidgetConfig findByName(final String s) {
        StringDecoder.decode("");
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 1);
        if (s == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, s);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            WidgetConfig widgetConfig = null;
            // Only the first row is mapped; callers that need all matches use findAllByName or
            // findAllByKey.
            if (query.moveToFirst()) {
                widgetConfig = new WidgetConfig(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7));
            }
            return widgetConfig;
        }
        finally {
            query.close();
            acquire.release();
        }
    }
    
    /**
     * Returns every row matching a single string argument as a list, possibly empty.
     */
    @Override
    public List<WidgetConfig> findAllByKey(final String s) {
        StringDecoder.decode("");
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 1);
        if (s == null) {
            acquire.bindNull(1);
        }
        else {
            acquire.bindString(1, s);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final List<WidgetConfig> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                list.add(new WidgetConfig(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7)));
            }
            return list;
        }
        finally {
            query.close();
            acquire.release();
        }
    }
    
    /**
     * Returns every row the stored query selects, with zero bound arguments.
     */
    @Override
    public List<WidgetConfig> findAll() {
        StringDecoder.decode("");
        // Zero is passed as the argument count because this query has no placeholders.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            final List<WidgetConfig> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                list.add(new WidgetConfig(query.getInt(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7)));
            }
            return list;
        }
        finally {
            query.close();
            acquire.release();
        }
    }
    
    /**
     * Updates each given entity by its primary id in one transaction, so either all updates commit
     * or none do.
     */
    @Override
    public int updateAll(final WidgetConfig... widgetConfigs) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple binds and runs the update once per entity and sums the affected-row
            // counts; for three entities where one id has no row, the result is 2.
            final int updated = this.updateAdapter.handleMultiple(widgetConfigs) + 0;
            this.database.setTransactionSuccessful();
            return updated;
        }
        finally {
            // Runs on success and failure alike; without it the transaction opened by
            // beginTransaction would stay open on this connection.
            this.database.endTransaction();
        }
    }
}
