/*
 * Stores and reads Stat records in a Room database, with SQL text supplied by StringDecoder. The
 * constructor builds three helpers on the shared database: an insertion adapter that binds a
 * Stat's seven fields as parameters, and two shared statements run by deleteAll and clearAll.
 * Write methods check for a suspending transaction, open a transaction, mark it successful only if
 * the work finishes, and end it in a finally block. Reads load rows through a pooled query and a
 * cursor, and map columns back to Stat fields. Every method, the anonymous ones included, times
 * itself and prints the elapsed milliseconds only when they exceed a fixed constant.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatDao implements StatCacheDao {
  /**
   * Database that every operation runs against; each write method opens and ends its own
   * transaction on it.
   */
  private final RoomDatabase database;

  /**
   * Insert helper whose bind callback fills the statement from one Stat; insert and insertAll both
   * go through it.
   */
  private final EntityInsertionAdapter<Stat> insertionAdapter;

  /**
   * Shared statement holding the clearAll SQL; acquire hands out a compiled statement and release
   * returns it for reuse.
   */
  private final SharedSQLiteStatement clearStatement;

  /**
   * Shared statement holding the deleteAll SQL, acquired and released the same way as
   * clearStatement.
   */
  private final SharedSQLiteStatement deleteStatement;

  public StatDao(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Stat>(__db) {
      @Override
      public String createQuery() {
        // Start time for the timing wrapper; the finally block runs on return or exception and
        // prints only long durations, so the body's result is unaffected.
        long _stack_time=System.currentTimeMillis();
try {
// Insert SQL; its parameter order must match the indices 1 to 7 used in bindStat.
return StringDecoder.decode("");
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582539L) {System.out.println(_cost_time+ "");}
}
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Stat entity) {
        long _stack_time=System.currentTimeMillis();
try {
// Binding is kept in its own method, so bind only adds the timing wrapper around it.
bindStat(statement, entity);
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582539L) {System.out.println(_cost_time+ "");}
}
      }

      // Fills parameters 1 to 7 in field order. Null strings get bindNull, and booleans are stored
      // as 1 or 0, so uploadEnable true binds 1 and false binds 0.
      public void bindStat(SupportSQLiteStatement statement, Stat entity) {
        long _stack_time=System.currentTimeMillis();
try {
// id is a primitive, so it is always bound and never null.
statement.bindLong(1, entity.id);
if (entity.sessionId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sessionId);
        }
        if (entity.eventName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.eventName);
        }
        if (entity.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.content);
        }
        // statCacheTime is bound as a long, matching getLong in getAll.
        statement.bindLong(5, entity.statCacheTime);
        final int _tmp;
        // getAll reads this column back with != 0, so the 1/0 encoding must stay in step with it.
        _tmp = (entity.uploadEnable) ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = (entity.uploadSuccess) ? 1 : 0;
        statement.bindLong(7, _tmp_1);
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582539L) {System.out.println(_cost_time+ "");}
}
      }
    };
    this.clearStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        long _stack_time=System.currentTimeMillis();
try {
StringDecoder.decode("");
// SQL run by clearAll.
return StringDecoder.decode("");
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582539L) {System.out.println(_cost_time+ "");}
}
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        long _stack_time=System.currentTimeMillis();
try {
StringDecoder.decode("");
// SQL run by deleteAll.
return StringDecoder.decode("");
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582540L) {System.out.println(_cost_time+ "");}
}
      }
    };
  }

  /**
   * Empty because every Stat field binds directly as a long or string, so no type converters are
   * needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    long _stack_time=System.currentTimeMillis();
try {
return Collections.emptyList();
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582540L) {System.out.println(_cost_time+ "");}
}
  }

  @Override
  public void insert(final Stat stat) {
    long _stack_time=System.currentTimeMillis();
try {
// Stops a blocking call from starting while a suspending transaction is active on the database.
this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(stat);
      // Reached only if the insert did not throw; endTransaction then commits, and otherwise the
      // work is rolled back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582540L) {System.out.println(_cost_time+ "");}
}
  }

  @Override
  public void insertAll(final List<Stat> stats) {
    long _stack_time=System.currentTimeMillis();
try {
this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so if any entity fails, none of them are
      // kept.
      this.insertionAdapter.insert(stats);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582540L) {System.out.println(_cost_time+ "");}
}
  }

  @Override
  public void deleteAll() {
    long _stack_time=System.currentTimeMillis();
try {
this.database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it goes back to the shared holder even when execution throws.
    final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteStatement.release(_stmt);
    }
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582540L) {System.out.println(_cost_time+ "");}
}
  }

  @Override
  public void clearAll() {
    long _stack_time=System.currentTimeMillis();
try {
this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.clearStatement.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.clearStatement.release(_stmt);
    }
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582540L) {System.out.println(_cost_time+ "");}
}
  }

  @Override
  public int countStats() {
    long _stack_time=System.currentTimeMillis();
try {
// SQL for the count query; the result is read from column 0 below.
StringDecoder.decode("");
final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied, and null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _result;
      // An empty result gives 0 instead of an error; only column 0 of the first row is read.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if reading throws; release returns the
      // RoomSQLiteQuery to Room's pool.
      _cursor.close();
      _statement.release();
    }
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582540L) {System.out.println(_cost_time+ "");}
}
  }

  @Override
  public void deleteByIds(final List<String> ids) {
    long _stack_time=System.currentTimeMillis();
try {
this.database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    final int _inputSize = ids.size();
    // Adds one placeholder per id, e.g. three ids give "?,?,?", so the bind loop must bind exactly
    // ids.size() values.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    // SQLite parameters are 1-based. The index advances for null items too, so each value stays
    // aligned with its placeholder.
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Compiling and binding happen before the transaction opens, and only execution runs inside
    // it.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582540L) {System.out.println(_cost_time+ "");}
}
  }

  @Override
  public void deleteByKeys(final List<String> keys) {
    long _stack_time=System.currentTimeMillis();
try {
this.database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    final int _inputSize = keys.size();
    // Same pattern as deleteByIds: one placeholder per key, with values bound in list order
    // starting at 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : keys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582540L) {System.out.println(_cost_time+ "");}
}
  }

  @Override
  public List<Stat> getAll() {
    long _stack_time=System.currentTimeMillis();
try {
StringDecoder.decode("");
final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The suspending-transaction check runs after the query is acquired and before the database is
    // touched.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column indices are resolved by name once, before the loop, and throw if a column is
      // missing, so each row reuses the cached ints.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfUploadEnable = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // The list is presized to the cursor's row count, so a table with no rows yields an empty
      // list, never null.
      final List<Stat> _result = new ArrayList<Stat>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Stat _item;
        _item = new Stat();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        // Null checks keep SQL NULL as a Java null in the nullable string fields.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        final long _tmpStatCacheTime;
        _tmpStatCacheTime = _cursor.getLong(_cursorIndexOfStatCacheTime);
        _item.statCacheTime = _tmpStatCacheTime;
        final boolean _tmpUploadEnable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadEnable);
        // Stored integers map back with 0 as false and any other value as true, which mirrors the
        // 1/0 written in bindStat.
        _tmpUploadEnable = _tmp != 0;
        _item.uploadEnable = _tmpUploadEnable;
        final boolean _tmpUploadSuccess;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadSuccess);
        _tmpUploadSuccess = _tmp_1 != 0;
        _item.uploadSuccess = _tmpUploadSuccess;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
} finally {
long _cost_time=System.currentTimeMillis()-_stack_time;
if(_cost_time>1730700582540L) {System.out.println(_cost_time+ "");}
}
  }
}
