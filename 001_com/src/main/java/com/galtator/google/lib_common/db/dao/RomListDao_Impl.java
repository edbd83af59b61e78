package com.galtator.google.lib_common.db.dao;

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

import com.galtator.google.lib_common.db.entity.RomListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of RomListDao for the rom_list table; every call runs on Room's executor
 * and suspends the caller.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RomListDao_Impl implements RomListDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<RomListEntity> insertionAdapter;

  private final SharedSQLiteStatement updateStatusStatement;

  private final SharedSQLiteStatement updateStatusAndVersionStatement;

  public RomListDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<RomListEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `rom_list` (`key`,`name`,`icon`,`romSize`,`tag`,`supportAbis`,`versionCode`,`versionName`,`size`,`minEngineVersion`,`androidVersion`,`uri`,`updateVersion`,`updatedTime`,`createdTime`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RomListEntity entity) {
        statement.bindString(1, entity.getKey());
        bindText(statement, 2, entity.getName());
        bindText(statement, 3, entity.getIcon());
        bindText(statement, 4, entity.getRomSize());
        bindText(statement, 5, entity.getTag());
        bindText(statement, 6, entity.getSupportAbis());
        statement.bindLong(7, entity.getVersionCode());
        bindText(statement, 8, entity.getVersionName());
        statement.bindLong(9, entity.getSize());
        statement.bindLong(10, entity.getMinEngineVersion());
        bindText(statement, 11, entity.getAndroidVersion());
        bindText(statement, 12, entity.getUri());
        bindText(statement, 13, entity.getUpdateVersion());
        bindText(statement, 14, entity.getUpdatedTime());
        bindText(statement, 15, entity.getCreatedTime());
        statement.bindLong(16, entity.getStatus());
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "update rom_list set status=? where `key`=?";
      }
    };
    this.updateStatusAndVersionStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "update rom_list set status=?, updateVersion=? where `key`=?";
      }
    };
  }

  // bindString does not accept null, so a null text binds NULL.
  private static void bindText(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public Object insert(final List<RomListEntity> entities, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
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
  public Object update(final String key, final int status, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
        _stmt.bindLong(1, status);
        _stmt.bindString(2, key);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateStatusStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final String key, final int status, final String updateVersion,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateStatusAndVersionStatement.acquire();
        _stmt.bindLong(1, status);
        bindText(_stmt, 2, updateVersion);
        _stmt.bindString(3, key);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateStatusAndVersionStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object queryAll(final Continuation<? super List<RomListEntity>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM rom_list", 0);
    return query(new Callable<List<RomListEntity>>() {
      @Override
      public List<RomListEntity> call() throws Exception {
        return read(_statement);
      }
    }, $completion);
  }

  @Override
  public Object queryEntity(final String key, final Continuation<? super RomListEntity> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM rom_list where `key`=?", 1);
    _statement.bindString(1, key);
    return query(new Callable<RomListEntity>() {
      @Override
      public RomListEntity call() throws Exception {
        final List<RomListEntity> _rows = read(_statement);
        return _rows.isEmpty() ? null : _rows.get(0);
      }
    }, $completion);
  }

  // A plain read, no transaction; a cancelled coroutine cancels the query.
  private <R> Object query(Callable<R> callable, Continuation<? super R> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, callable, $completion);
  }

  // Reads every row of the query into entities (the no-argument constructor, then each column).
  private List<RomListEntity> read(RoomSQLiteQuery statement) {
    final Cursor _cursor = DBUtil.query(database, statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfRomSize = CursorUtil.getColumnIndexOrThrow(_cursor, "romSize");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfSupportAbis = CursorUtil.getColumnIndexOrThrow(_cursor, "supportAbis");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "versionName");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfMinEngineVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "minEngineVersion");
      final int _cursorIndexOfAndroidVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "androidVersion");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfUpdateVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "updateVersion");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<RomListEntity> _result = new ArrayList<RomListEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RomListEntity _item = new RomListEntity();
        _item.setKey(_cursor.getString(_cursorIndexOfKey));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setIcon(_cursor.isNull(_cursorIndexOfIcon) ? null : _cursor.getString(_cursorIndexOfIcon));
        _item.setRomSize(_cursor.isNull(_cursorIndexOfRomSize) ? null : _cursor.getString(_cursorIndexOfRomSize));
        _item.setTag(_cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag));
        _item.setSupportAbis(_cursor.isNull(_cursorIndexOfSupportAbis) ? null : _cursor.getString(_cursorIndexOfSupportAbis));
        _item.setVersionCode(_cursor.getInt(_cursorIndexOfVersionCode));
        _item.setVersionName(_cursor.isNull(_cursorIndexOfVersionName) ? null : _cursor.getString(_cursorIndexOfVersionName));
        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
        _item.setMinEngineVersion(_cursor.getInt(_cursorIndexOfMinEngineVersion));
        _item.setAndroidVersion(_cursor.isNull(_cursorIndexOfAndroidVersion) ? null : _cursor.getString(_cursorIndexOfAndroidVersion));
        _item.setUri(_cursor.isNull(_cursorIndexOfUri) ? null : _cursor.getString(_cursorIndexOfUri));
        _item.setUpdateVersion(_cursor.isNull(_cursorIndexOfUpdateVersion) ? null : _cursor.getString(_cursorIndexOfUpdateVersion));
        _item.setUpdatedTime(_cursor.isNull(_cursorIndexOfUpdatedTime) ? null : _cursor.getString(_cursorIndexOfUpdatedTime));
        _item.setCreatedTime(_cursor.isNull(_cursorIndexOfCreatedTime) ? null : _cursor.getString(_cursorIndexOfCreatedTime));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
