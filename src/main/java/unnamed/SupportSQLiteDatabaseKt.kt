/*
 * Stub helpers: execSQL always throws UnsupportedOperationException, and isReadOnly always returns
 * false, whatever database is passed.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

// 默认不支持该操作
internal fun execSQL(database: SupportSQLiteDatabase?, sql: String, @SuppressLint("ArrayReturn") bindArgs: Array<Any?>?) {
    throw UnsupportedOperationException()
}

fun isReadOnly(database: SupportSQLiteDatabase?): Boolean {
    return false
}
