package com.galtator.google.lib_common.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galtator.google.lib_common.db.dao.FileImportExportDao;
import com.galtator.google.lib_common.db.dao.RomListDao;
import com.galtator.google.lib_common.db.dao.RomListDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import file.db.FileImportExportDaoImpl;

/**
 * Room's implementation of VmosDatabase (found by Room as VmosDatabase_Impl): creates and checks the
 * version 2 schema (rom_list, file_import_export) and hands out the DAOs, one of each.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VmosDatabase_Impl extends VmosDatabase {
  private volatile RomListDao romListDao;

  private volatile FileImportExportDao fileImportExportDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `rom_list` (`key` TEXT NOT NULL, `name` TEXT, `icon` TEXT, `romSize` TEXT, `tag` TEXT, `supportAbis` TEXT, `versionCode` INTEGER NOT NULL, `versionName` TEXT, `size` INTEGER NOT NULL, `minEngineVersion` INTEGER NOT NULL, `androidVersion` TEXT, `uri` TEXT, `updateVersion` TEXT, `updatedTime` TEXT, `createdTime` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_import_export` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vmId` INTEGER NOT NULL, `path` TEXT, `name` TEXT, `apkPackageName` TEXT, `versionName` TEXT, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery("dff02372ab40707bab37e7a65d985b1c"));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `rom_list`");
        db.execSQL("DROP TABLE IF EXISTS `file_import_export`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // No RoomDatabase.Callback is added to this database, so there is none to call here.
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      // After MIGRATION_1_2 (or on a file without Room's identity), each table must match its entity.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsRomList = new HashMap<String, TableInfo.Column>(16);
        _columnsRomList.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("romSize", new TableInfo.Column("romSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("supportAbis", new TableInfo.Column("supportAbis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("versionName", new TableInfo.Column("versionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("minEngineVersion", new TableInfo.Column("minEngineVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("androidVersion", new TableInfo.Column("androidVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("updateVersion", new TableInfo.Column("updateVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("updatedTime", new TableInfo.Column("updatedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRomList.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoRomList = new TableInfo("rom_list", _columnsRomList, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingRomList = TableInfo.read(db, "rom_list");
        if (!_infoRomList.equals(_existingRomList)) {
          return new RoomOpenHelper.ValidationResult(false, "rom_list(com.galtator.google.lib_common.db.entity.RomListEntity).\n"
                  + " Expected:\n" + _infoRomList + "\n"
                  + " Found:\n" + _existingRomList);
        }
        final HashMap<String, TableInfo.Column> _columnsFileImportExport = new HashMap<String, TableInfo.Column>(9);
        _columnsFileImportExport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileImportExport.put("vmId", new TableInfo.Column("vmId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileImportExport.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileImportExport.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileImportExport.put("apkPackageName", new TableInfo.Column("apkPackageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileImportExport.put("versionName", new TableInfo.Column("versionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileImportExport.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileImportExport.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileImportExport.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFileImportExport = new TableInfo("file_import_export", _columnsFileImportExport, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFileImportExport = TableInfo.read(db, "file_import_export");
        if (!_infoFileImportExport.equals(_existingFileImportExport)) {
          return new RoomOpenHelper.ValidationResult(false, "file_import_export(com.galtator.google.lib_common.db.entity.FileImportExportEntity).\n"
                  + " Expected:\n" + _infoFileImportExport + "\n"
                  + " Found:\n" + _existingFileImportExport);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dff02372ab40707bab37e7a65d985b1c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rom_list", "file_import_export");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `rom_list`");
      _db.execSQL("DELETE FROM `file_import_export`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RomListDao.class, RomListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FileImportExportDao.class, FileImportExportDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RomListDao getRomListDao() {
    if (romListDao != null) {
      return romListDao;
    }
    synchronized (this) {
      if (romListDao == null) {
        romListDao = new RomListDao_Impl(this);
      }
      return romListDao;
    }
  }

  @Override
  public FileImportExportDao getFileImportExportDao() {
    if (fileImportExportDao != null) {
      return fileImportExportDao;
    }
    synchronized (this) {
      if (fileImportExportDao == null) {
        fileImportExportDao = new FileImportExportDaoImpl(this);
      }
      return fileImportExportDao;
    }
  }
}
