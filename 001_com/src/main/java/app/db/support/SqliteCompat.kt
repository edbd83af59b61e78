package app.db.support

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

// Stubs: SQL execution is not supported and the check always reports false.
object SqliteCompat {
    @JvmStatic
    fun isTransactionActive(db: SupportSQLiteDatabase): Boolean = false

    @JvmStatic
    fun execSql(db: SupportSQLiteDatabase, sql: String, @SuppressLint("ArrayReturn") bindArgs: Array<Any?>?) {
        // Every call throws.
        throw UnsupportedOperationException()
    }
}
