/*
 * Wraps a SQL table of string values keyed by volume and key behind typed reads and suspending
 * writes over an SqlDriver. Reads are Query objects that bind their parameters only when executed
 * and subscribe to the driver under the table name "DBKeyValue". Each write awaits its statement
 * and then calls notifyQueries with that same name, so every query listening on it is told to
 * re-run.
 */
package com.ixterio.kmp.db.kv

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class KeyValueQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  public fun getValue(volume: String, key: String): Query<Get> = getQuery(volume, key) { value_ ->
    Get(
      value_
    )
  }

  /**
   * The mapper gets column 0 of each row, which is null when the stored value is SQL NULL.
   */
  public fun <T : Any> getQuery(
    volume: String,
    key: String,
    mapper: (value_: String?) -> T,
  ): Query<T> = GetQuery(volume, key) { cursor ->
    mapper(
      cursor.getString(0)
    )
  }

  public suspend fun clearVolume(volume: String) {
    // Removes every key in the volume; the same integer identifier goes to execute here and to
    // notifyQueries below.
    driver.execute(358_308_634, """
    |DELETE FROM DBKeyValue
    |WHERE volume = ?
    """.trimMargin(), 1) {
      bindString(0, volume)
    }.await()
    notifyQueries(358_308_634) { emit ->
      emit("DBKeyValue")
    }
  }

  public suspend fun putValue(
    volume: String,
    key: String,
    `value`: String?,
  ) {
    // The three placeholders fill columns in the table's declared order, so volume, key and value
    // must match that order; OR REPLACE swaps out an existing row only when the new one breaks a
    // uniqueness constraint.
    driver.execute(-1_501_288_676, """
    |INSERT OR REPLACE INTO DBKeyValue
    |VALUES (?, ?, ?)
    """.trimMargin(), 3) {
      bindString(0, volume)
      bindString(1, key)
      // A null value is bound as SQL NULL, which getQuery later passes to its mapper as null.
      bindString(2, value)
    }.await()
    notifyQueries(-1_501_288_676) { emit ->
      emit("DBKeyValue")
    }
  }

  public suspend fun removeValue(volume: String, key: String) {
    driver.execute(-1_354_109_609, """
    |DELETE FROM DBKeyValue
    |WHERE volume = ? AND key = ?
    """.trimMargin(), 2) {
      bindString(0, volume)
      bindString(1, key)
    }.await()
    notifyQueries(-1_354_109_609) { emit ->
      emit("DBKeyValue")
    }
  }

  private inner class ContainsQuery<out T : Any>(
    public val volume: String,
    public val key: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener): Unit {
      driver.addListener("DBKeyValue", listener = listener)
    }

    public override fun removeListener(listener: Listener): Unit {
      driver.removeListener("DBKeyValue", listener = listener)
    }

    /**
     * COUNT(*) = 1 gives one row holding 1 when exactly one row matches and 0 otherwise, so a
     * missing key yields 0.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(21_135_922, """
        |SELECT COUNT(*) = 1
        |FROM DBKeyValue
        |WHERE volume = ? AND key = ?
        """.trimMargin(), mapper, 2) {
      bindString(0, volume)
      bindString(1, key)
    }

    public override fun toString(): String = "KeyValue.sq:contains"
  }

  private inner class SizeQuery<out T : Any>(
    public val volume: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener): Unit {
      driver.addListener("DBKeyValue", listener = listener)
    }

    public override fun removeListener(listener: Listener): Unit {
      driver.removeListener("DBKeyValue", listener = listener)
    }

    /**
     * Always yields one row with the volume's key count, 0 for an empty or unknown volume.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(704_769_428, """SELECT COUNT(*) FROM DBKeyValue WHERE volume = ?""",
        mapper, 1) {
      bindString(0, volume)
    }

    public override fun toString(): String = "KeyValue.sq:size"
  }

  private inner class EntriesQuery<out T : Any>(
    public val volume: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Listener): Unit {
      driver.addListener("DBKeyValue", listener = listener)
    }

    public override fun removeListener(listener: Listener): Unit {
      driver.removeListener("DBKeyValue", listener = listener)
    }

    /**
     * Key is column 0 and value column 1; row order is not fixed since there is no ORDER BY.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_711_134_179, """
        |SELECT key, value
        |FROM DBKeyValue
        |WHERE volume = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, volume)
    }

    public override fun toString(): String = "KeyValue.sq:entries"
  }

  private inner class GetQuery<out T : Any>(
    public val volume: String,
    public val key: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the whole table, not this volume and key, so a write to any volume makes this
     * query re-run.
     */
    public override fun addListener(listener: Listener): Unit {
      driver.addListener("DBKeyValue", listener = listener)
    }

    public override fun removeListener(listener: Listener): Unit {
      driver.removeListener("DBKeyValue", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_501_297_821, """
        |SELECT value
        |FROM DBKeyValue
        |WHERE volume = ? AND key = ?
        """.trimMargin(), mapper, 2) {
      bindString(0, volume)
      bindString(1, key)
    }

    public override fun toString(): String = "KeyValue.sq:get"
  }
}
