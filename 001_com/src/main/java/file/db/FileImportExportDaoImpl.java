/*
 * Implements a Room DAO for the file_import_export table, whose rows are always scoped by a vmId.
 * The constructor builds one insertion adapter and two delete statements on the shared database,
 * and the write methods reuse them on every call. Each write runs inside a transaction through
 * CoroutinesRoom.execute, which suspends the caller until the work finishes. The two read methods
 * instead take a pooled RoomSQLiteQuery on each call, run outside a transaction with a
 * cancellation signal, and release the query in a finally block.
 */
package file.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galtator.google.lib_common.db.dao.FileImportExportDao;
import com.galtator.google.lib_common.db.entity.FileImportExportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileImportExportDaoImpl implements FileImportExportDao {
  // Database shared by the adapter, both shared statements and every query, so all of them open
  // transactions on the same connection pool.
  public final RoomDatabase database;

  // Built once in the constructor and reused by both insert overloads.
  public final EntityInsertionAdapter<FileImportExportEntity> insertionAdapter;

  // Shared statements hand out a reusable compiled statement through acquire; each caller must
  // release it after use so the next call can take it.
  public final SharedSQLiteStatement deleteByNameStatement;

  public final SharedSQLiteStatement deleteByVmIdStatement;

  public FileImportExportDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<FileImportExportEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row whose id already exists, and nullif(?, 0) turns an id of 0
        // into NULL so SQLite assigns a fresh id: an entity with id 0 is added as a new row, while
        // one with id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `file_import_export` (`id`,`vmId`,`path`,`name`,`apkPackageName`,`versionName`,`type`,`status`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FileImportExportEntity entity) {
        // Bind indexes 1 to 9 must follow the column order in the insert query above; reordering
        // either side stores values in the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getVmId());
        // String fields may be null, so each one is bound as SQL NULL explicitly rather than
        // passed to bindString.
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPath());
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getApkPackageName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getApkPackageName());
        }
        if (entity.getVersionName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVersionName());
        }
        statement.bindLong(7, entity.getType());
        statement.bindLong(8, entity.getStatus());
        statement.bindLong(9, entity.getTime());
      }
    };
    this.deleteByNameStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Both conditions must hold; a null name is bound as NULL, and name=NULL is never true in
        // SQL, so that call deletes nothing.
        final String _query = "delete from file_import_export where vmId=? and name=?";
        return _query;
      }
    };
    this.deleteByVmIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from file_import_export where vmId=?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final FileImportExportEntity entity,
      final Continuation<? super Unit> $completion) {
    // Passing true runs the callable as a transactional write; the Object return is either the
    // result or the coroutine-suspended marker.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // transaction back.
        database.beginTransaction();
        try {
          insertionAdapter.insert(entity);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final List<FileImportExportEntity> entities,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // The whole list goes in within one transaction, so a failure on any row leaves none of
          // them committed.
          insertionAdapter.insert(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByName(final int vmId, final String name,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Parameters are bound before the transaction starts; the statement is released in the
        // finally block even when the delete fails.
        final SupportSQLiteStatement _stmt = deleteByNameStatement.acquire();
        _stmt.bindLong(1, vmId);
        if (name == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, name);
        }
        database.beginTransaction();
        try {
          // executeUpdateDelete returns how many rows were removed, so 0 means no row matched this
          // vmId and name.
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          deleteByNameStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllByVmId(final int vmId, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByVmIdStatement.acquire();
        _stmt.bindLong(1, vmId);
        database.beginTransaction();
        try {
          // Returns the count of all rows removed for this vmId, which is 0 when it had none.
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          deleteByVmIdStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object queryAll(final int vmId,
      final Continuation<? super List<FileImportExportEntity>> $completion) {
    // Sorts by time descending, so the newest record comes first.
    final String _sql = "select * from file_import_export where vmId=? order by time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vmId);
    // The signal lets a cancelled coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read runs without wrapping it in a transaction.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<FileImportExportEntity>>() {
      @Override
      public List<FileImportExportEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are looked up once before the loop, and a missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfVmId = CursorUtil.getColumnIndexOrThrow(_cursor, "vmId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfApkPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "apkPackageName");
          final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "versionName");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // When no rows match, the loop never runs and the caller gets an empty list rather than
          // null.
          final List<FileImportExportEntity> _result = new ArrayList<FileImportExportEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FileImportExportEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpVmId;
            _tmpVmId = _cursor.getInt(_cursorIndexOfVmId);
            final String _tmpPath;
            // Only the four string columns are checked for NULL; the id, vmId, type, status and
            // time columns are read directly as numbers.
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpApkPackageName;
            if (_cursor.isNull(_cursorIndexOfApkPackageName)) {
              _tmpApkPackageName = null;
            } else {
              _tmpApkPackageName = _cursor.getString(_cursorIndexOfApkPackageName);
            }
            final String _tmpVersionName;
            if (_cursor.isNull(_cursorIndexOfVersionName)) {
              _tmpVersionName = null;
            } else {
              _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            // The arguments follow the entity constructor order: id, vmId, path, name,
            // apkPackageName, versionName, type, status, time.
            _item = new FileImportExportEntity(_tmpId,_tmpVmId,_tmpPath,_tmpName,_tmpApkPackageName,_tmpVersionName,_tmpType,_tmpStatus,_tmpTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object queryByName(final int vmId, final String name,
      final Continuation<? super String> $completion) {
    // Only the name column is selected, so this works as an existence check: a match returns the
    // same name, and no match returns null.
    final String _sql = "select name from file_import_export where vmId=? and name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vmId);
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final String _result;
          // Only the first row is read, so duplicate matches do not change the result.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // No type converters are needed, because every column maps to a long, int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
