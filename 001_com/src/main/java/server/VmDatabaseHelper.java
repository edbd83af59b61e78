/*
 * Creates and migrates the SQLite store of machine records: a vm table keyed by a unique uuid, and
 * a vm_state table whose uuid references vm with cascading delete and update. The helper opens the
 * database at schema version 4. onCreate builds both tables in one transaction. onOpen switches on
 * foreign-key enforcement for writable connections so the cascade takes effect. onUpgrade adds the
 * columns that versions 3 and 4 introduced to databases created before them.
 */
package server;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import log.Logger;

public class VmDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Thresholds that onUpgrade compares the old version against; VERSION_4 equals the literal
     * version passed to the superclass.
     */
    public static final int VERSION_3 = 3;
    public static final int VERSION_4 = 4;

    public VmDatabaseHelper(Context context) {
        super(context, "vmos.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Both tables are created in one transaction: if either statement throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so neither table is
        // kept; the exception is only printed.
        db.beginTransaction();
        try {

            db.execSQL("CREATE TABLE IF NOT EXISTS vm("
                    + "id INTEGER primary key autoincrement, "
                    + "vm_id INTEGER(16) NOT NULL, "
                    + "uuid TEXT UNIQUE NOT NULL, "
                    + "rom_info TEXT, "
                    + "env_info TEXT, "
                    + "default_env_info TEXT, "
                    + "property_info TEXT, "
                    + "create_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
                    + "update_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP"
                    + ")");

            // vm_state shares the uuid key with vm, so ON DELETE CASCADE removes a machine's state
            // row when its vm row is deleted, but only while foreign keys are on.
            db.execSQL("CREATE TABLE IF NOT EXISTS vm_state("
                    + "id INTEGER primary key autoincrement, "
                    + "uuid TEXT UNIQUE NOT NULL, "
                    + "status INTEGER(2), "
                    + "boot_timestamp BIGINT, "
                    + "boot_uptime_timestamp BIGINT, "
                    + "uptime BIGINT, "
                    + "create_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
                    + "update_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "

                    + "FOREIGN KEY (uuid) REFERENCES vm(uuid) ON DELETE CASCADE ON UPDATE CASCADE"
                    + ")");
            db.setTransactionSuccessful();
            Logger.debug("VMOSServerSQLiteOpenHelper onCreate");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        try {
            // 开启外键
            if (!db.isReadOnly()) {
                db.execSQL("PRAGMA foreign_keys=ON;");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            Logger.debug("准备执行数据库升级 %d -> %d", oldVersion, newVersion);
            // The checks are cumulative, not else-if: a version-2 database gets both columns, a
            // version-3 database only default_env_info.
            if (oldVersion < VERSION_3) {
                db.execSQL("ALTER TABLE vm ADD COLUMN property_info TEXT");
            }
            if (oldVersion < VERSION_4) {
                db.execSQL("ALTER TABLE vm ADD COLUMN default_env_info TEXT");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
