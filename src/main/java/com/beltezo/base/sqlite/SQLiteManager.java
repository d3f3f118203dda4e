/*
 * Wraps one SQLite database file per directory behind a read-write lock and a static instance
 * cache. Queries take the shared read lock, run against the helper's database, copy every row into
 * an in-memory MyMoneyCursor and close the native cursor before unlocking, so the returned cursor
 * needs neither the lock nor the connection. Writes, batches and whole-file operations (replace,
 * import, export, hash, compress, move) take the exclusive write lock, and the file operations
 * first close the helper and insist that no -wal or -shm companion file remains. Transactions that
 * span several calls are bracketed by beginTransactionLocked and endTransactionLocked, which keep
 * the write lock held between them on one thread. Instances are looked up by absolute directory in
 * a map guarded by LOCK.
 */
package com.beltezo.base.sqlite;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.zenlanix.tlog.TLog;
import unnamed.GZipUtils;
import com.beltezo.base.sqlite.exception.ReplaceDBException;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.ixterio.android.extensions.encrypt.MD5;
import com.ixterio.android.extensions.io.FileUtils;
import com.ixterio.android.extensions.io.SteamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class SQLiteManager {

    /**
     * Monitor that guards the static instances map; getOrCreate and moveDatabase touch the map
     * only while holding it, because HashMap has no synchronization of its own.
     */
    public static final Object LOCK = new Object();

    /**
     * 数据库读写锁
     * 读锁：查询操作共享
     * 写锁：写操作、事务及数据库文件操作独占
     */
    public final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    public final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    /**
     * Both locks come from one reentrant lock. A thread holding the write lock may take it again
     * (restoreTempBackup calls replaceDatabase) or take the read lock, but a thread holding only
     * the read lock blocks forever if it asks for the write lock.
     */
    public final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();

    public Context context;
    /**
     * Source of every SQLiteDatabase handle through getWritableDb; initHelper replaces it when the
     * database moves.
     */
    public MyMoneySQLiteOpenHelper openHelper;
    public MaintainDao maintainDao;
    /**
     * Absolute directory of the database file. It doubles as this instance's key in instances, and
     * findInstance discards entries whose key no longer equals it.
     */
    public String databasePath;

    /**
     * Cache of managers keyed by absolute directory; read and written only under LOCK.
     */
    public static final Map<String, SQLiteManager> instances = new HashMap<>();
    /**
     * Bare file name inside databasePath; deleteDatabaseFiles and isDatabaseClosed derive the -wal
     * and -shm names from it.
     */
    public String fileName;
    /**
     * Holds params.autoCreate and is forwarded as the autoCreate argument of initHelper, both at
     * construction and after a move.
     */
    public boolean logEnabled;

    /**
     * params.context must be non-null. The application context is stored so that a manager kept in
     * the static map does not keep an Activity alive.
     */
    public SQLiteManager(SQLiteParams params) {
        try {
            // 获取写锁，也就获取到了数据库访问权
            writeLock.lock();
            this.context = params.context.getApplicationContext();
            this.maintainDao = params.maintainDao;
            // Only a provisional value: initHelper overwrites databasePath with the absolute path
            // it computes from the same directory.
            this.databasePath = params.getDirectory();
            this.logEnabled = params.autoCreate;
            this.fileName = resolveFileName(params);
            initHelper(context, this.databasePath, fileName, this.maintainDao, logEnabled);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Binds one row of a flat, row-major argument array: row r uses args[r*columnCount] through
     * args[r*columnCount + columnCount - 1], and SQLite parameter indices start at 1. Example:
     * columnCount 3 and rowIndex 2 bind args[6], args[7] and args[8] to parameters 1, 2 and 3. The
     * array must be long enough for that row; executeBatch checks this before looping.
     */
    public static void bindArgs(SQLiteStatement stmt, Object[] args, int rowIndex,
            int columnCount) {
        for (int idx = 0; idx < columnCount; idx++) {
            Object value = args[rowIndex * columnCount + idx];
            if (value == null) {
                stmt.bindNull(idx + 1);
                continue;
            }
            if (value instanceof String) {
                stmt.bindString(idx + 1, (String) value);
                continue;
            }
            if (value instanceof Number) {
                // Double, Float and BigDecimal bind as REAL, so a BigDecimal loses any precision a
                // double cannot hold.
                if (value instanceof Double || value instanceof Float
                        || value instanceof BigDecimal) {
                    stmt.bindDouble(idx + 1, ((Number) value).doubleValue());
                } else {
                    // Integer, Long, Short, Byte and other Number types bind as INTEGER through
                    // longValue.
                    stmt.bindLong(idx + 1, ((Number) value).longValue());
                }
                continue;
            }
            if (value instanceof byte[]) {
                stmt.bindBlob(idx + 1, (byte[]) value);
                continue;
            }
            // Fallback: Object.toString()
            stmt.bindString(idx + 1, value.toString());
        }
    }

    @SuppressLint("SdCardPath")
    public static String getDatabaseDirectory(Context context) {
        // Strips the last path segment from the files directory and keeps the trailing separator:
        // "/data/user/0/pkg/files" becomes "/data/user/0/pkg/", and callers append "databases" to
        // it.
        String dir = context.getFilesDir().getPath();
        if (!TextUtils.isEmpty(dir)) {
            return dir.substring(0, dir.lastIndexOf(File.separator) + 1);
        } else { // By default, e.g. /data/data/<package>/
            return "/data/data/" + context.getPackageName() + '/';
        }
    }

    /**
     * An explicit file name wins; otherwise the demo flag picks one of two fixed names.
     */
    public static String resolveFileName(SQLiteParams params) {
        if (!TextUtils.isEmpty(params.fileName)) {
            return params.fileName;
        }

        if (params.demoMode) {
            return "mymoney_demo.sqlite";
        } else {
            return "mymoney.sqlite";
        }
    }

    public static SQLiteManager getInstance(SQLiteParams params) {
        return getOrCreate(params, true);
    }

    public static SQLiteManager getOrCreate(SQLiteParams params, boolean create) {
        // Setting the directory to its own value normalizes it: empty becomes <data
        // dir>/databases, and anything else becomes absolute. This makes the lookup key match the
        // absolute databasePath that initHelper stores. A relative "db" resolves against the
        // process working directory.
        params.setDirectory(params.getDirectory());
        String key = params.getDirectory();
        SQLiteManager instance;

        synchronized (LOCK) {
            instance = findInstance(key);
            // With create false, a missing instance is returned as null rather than built.
            if (null == instance && create) {
                // Construction happens inside the LOCK block, so two threads asking for the same
                // directory cannot both create and register a manager.
                instance = new SQLiteManager(params);
                instances.put(key, instance);
            }
        }
        return instance;
    }

    /**
     * Must be called with LOCK held. Before the lookup it removes every entry whose key differs
     * from its manager's current databasePath, so the map only answers for directories the
     * managers still use.
     */
    public static SQLiteManager findInstance(String key) {
        Iterator<Map.Entry<String, SQLiteManager>> it = instances.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SQLiteManager> e = it.next();
            if (!e.getKey().equals(e.getValue().databasePath)) {
                it.remove();
            }
        }
        return instances.get(key);
    }

    /**
     * 获取当前执行操作的线程名和线程Id
     *
     * @return Message contains Thread's Name and Id
     */
    public static String threadTag() {
        // Produces a prefix such as "Thread<main:1> ", trailing space included, which logError
        // puts in front of the action text.
        Thread curr = Thread.currentThread();
        return String.format("Thread<%s:%d> ", curr.getName(), curr.getId());
    }

    /**
     * Takes only the read lock, so several queries can run at once, yet it still gets its handle
     * through getWritableDb. Rows are copied into memory before the finally block closes the
     * native cursor, which keeps the returned cursor valid after unlocking. If rawQuery throws,
     * cursor stays null and closeCursor skips it.
     */
    @WorkerThread
    public Cursor rawQueryCursor(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            readLock.lock();
            cursor = getWritableDb().rawQuery(sql, selectionArgs);
            return copyToMemoryCursor(cursor);
        } catch (SQLiteException e) {
            logError("rawQuery error", e);
            throw e;
        } finally {
            closeCursor(cursor);
            readLock.unlock();
        }
    }

    /**
     * Closes the helper, then treats any leftover -wal or -shm file as a failed close and throws.
     * Callers that copy, hash or delete the main file therefore stop before touching it.
     */
    public final void closeHelper() throws SQLiteNotCloseException {
        if (openHelper != null) {
            openHelper.close();
            if (!isDatabaseClosed()) {
                throw new SQLiteNotCloseException("数据库没有成功关闭，请重试");
            }
        }
    }

    /**
     * Called by the constructor and by moveDatabase. An empty directory resolves to <data
     * dir>/databases and anything else to its absolute path. databasePath is written before the
     * helper is fetched because the helper is requested for that path.
     */
    public final void initHelper(Context context, String directory, String fileName, MaintainDao maintainDao, boolean autoCreate) {
        if (TextUtils.isEmpty(directory)) {
            databasePath = new File(getDatabaseDirectory(context), "databases").getAbsolutePath();
        } else {
            databasePath = new File(directory).getAbsolutePath();
        }
        openHelper = MyMoneySQLiteOpenHelper.getInstance(context, fileName, databasePath, maintainDao, autoCreate);
    }

    /**
     * Accepts null and already closed cursors, so finally blocks can call it unconditionally.
     */
    public final void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Every single-statement write follows one pattern: take the exclusive lock, make one
     * SQLiteDatabase call, log any SQLiteException through logError and rethrow it, then release
     * the lock in finally.
     */
    @WorkerThread
    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            writeLock.lock();
            return getWritableDb().delete(table, whereClause, whereArgs);
        } catch (SQLiteException e) {
            logError("delete error", e);
            throw e;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * The existence check runs before locking. Inside the lock the order matters. First the helper
     * is closed. Next the source is copied to a temporary file before anything is deleted, so a
     * failed copy leaves the current database in place. Then the main file and its -wal and -shm
     * companions are removed, so no stale journal meets the new file. Finally the temporary copy
     * is renamed into place.
     */
    @WorkerThread
    public void replaceDatabase(File dbFile) throws IOException, SQLiteNotCloseException {
        if (!dbFile.isFile()) {
            throw new FileNotFoundException(dbFile.getName() + "Not Found");
        }
        writeLock.lock();
        try {
            closeHelper();
            File targetFile = getDatabaseFile();
            File tempFile = new File(databasePath, "mymoney_temp.sqlite");
            // 保护性拷贝，避免因为文件移动导致的信息丢失风险
            FileUtils.copyFile(dbFile, tempFile);

            deleteDatabaseFiles();

            // 更名
            boolean success = tempFile.renameTo(targetFile);
            // renameTo can fail, for example across file systems; the fallback copies the bytes
            // and then removes the temporary file.
            if (!success) {
                // 文件移动更名失败时，此处采用直接拷贝
                FileUtils.copyFile(tempFile, targetFile);
                tempFile.delete();
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Restores from the fixed file "servermymoney.sqlite" in the database directory. The source is
     * deleted only after replaceDatabase returns normally, so on an exception it stays in place.
     */
    @WorkerThread
    public void restoreServerBackup() throws SQLiteNotCloseException, IOException {
        File dbFile = new File(databasePath, "servermymoney.sqlite");
        replaceDatabase(dbFile);
        dbFile.delete();
    }

    /**
     * Restores from "mymoneytemp.sqlite", the copy that compressDatabase writes, and leaves that
     * file in place. Taking the write lock here and again in replaceDatabase works because the
     * lock is reentrant. Both checked exceptions are wrapped in ReplaceDBException, including a
     * missing file, since FileNotFoundException is an IOException.
     */
    @WorkerThread
    public void restoreTempBackup() throws ReplaceDBException {
        try {
            writeLock.lock();
            File dbFile = new File(databasePath, "mymoneytemp.sqlite");
            replaceDatabase(dbFile);
        } catch (SQLiteNotCloseException e) {
            throw new ReplaceDBException(e);
        } catch (IOException e) {
            throw new ReplaceDBException("临时数据库恢复失败，请重试", e);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 将当前数据库文件导出到指定文件
     *
     * @param file 导出目的路径及文件名信息
     * @throws IOException io错误时抛出该异常，导出操作失败
     */
    @WorkerThread
    public void exportTo(File file) throws IOException, SQLiteNotCloseException {
        try {
            writeLock.lock();

            closeHelper();
            FileUtils.copyFile(getDatabaseFile(), file);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Closes the helper and deletes the current main, -wal and -shm files before writing, so the
     * new bytes never pair with old journal files. The input stream is not closed here; only the
     * output stream is.
     */
    @WorkerThread
    public void importFromStream(InputStream inputStream) throws IOException, SQLiteNotCloseException {
        writeLock.lock();

        try {
            // 清除旧数据
            closeHelper();
            deleteDatabaseFiles();

            File destFile = getDatabaseFile();
            File parent = destFile.getParentFile();
            // Creates the directory chain if it is missing, for example when the directory has
            // never held a database.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // 覆盖旧数据，若无，则创建新的
            FileOutputStream fileOutputStream = new FileOutputStream(destFile);
            try {
                SteamUtils.copy(inputStream, fileOutputStream);
            } finally {
                SteamUtils.close(fileOutputStream);
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Removes the main file and its "-wal" and "-shm" companions, skipping any that do not exist.
     */
    public final void deleteDatabaseFiles() throws SQLiteNotCloseException {
        // delete database files
        File file = new File(databasePath, fileName);
        if (file.exists()) {
            file.delete();
        }
        file = new File(databasePath, fileName + "-wal");
        if (file.exists()) {
            file.delete();
        }
        file = new File(databasePath, fileName + "-shm");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * With a maintainDao, the message becomes "SQLiteManager " plus the action. Otherwise it goes
     * to TLog with the thread prefix, and a null action leaves just that prefix.
     */
    public final void logError(String action, Throwable cause) {
        if (maintainDao != null) {
            maintainDao.onError("SQLiteManager " + action, cause);
        } else {
            TLog.error("", "base", "SQLiteManager", threadTag() + (action == null ? "" : action), cause);
        }
    }

    /**
     * Runs one statement without arguments under the write lock, which suits DDL and other
     * statements that return no rows.
     */
    @WorkerThread
    public void execSql(String sql) throws SQLException {
        try {
            writeLock.lock();
            getWritableDb().execSQL(sql);
        } catch (SQLiteException e) {
            logError("execSQL error", e);
            throw e;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Same as execSql, except that SQLiteDatabase.execSQL binds the arguments itself rather than
     * bindArgs.
     */
    @WorkerThread
    public void execSqlWithArgs(String sql, Object[] bindArgs) throws SQLException {
        try {
            writeLock.lock();
            getWritableDb().execSQL(sql, bindArgs);
        } catch (SQLiteException e) {
            logError("execSQL error", e);
            throw e;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Cursor over rows held entirely in memory: cell (r, c) lives at values[r*columnCount + c],
     * and AbstractCursor keeps the current row index mPos. Getters convert the stored Long,
     * Double, String, byte[] or null on demand.
     */
    public static class MyMoneyCursor extends AbstractCursor implements AutoCloseable {

        /**
         * Number of rows added so far; values may hold spare slots beyond count*columnCount.
         */
        public int count;
        public final String[] columnNames;
        public Object[] values;
        public final int columnCount;

        public MyMoneyCursor(String[] columnNames, int initialRowCount) {
            count = 0;
            this.columnNames = columnNames;
            this.columnCount = columnNames.length;

            // A non-positive row hint still reserves one row, so an empty result allocates
            // columnCount slots.
            if (initialRowCount < 1) {
                initialRowCount = 1;
            }
            // 所有行的值按行依次存放在一个数组中
            values = new Object[columnCount * initialRowCount];
        }

        /**
         * These static accessors give queryTable the raw backing array and its dimensions without
         * going through the cursor position.
         */
        public static int getColumnCount(MyMoneyCursor cursor) {
            return cursor.columnCount;
        }

        public static Object[] getValues(MyMoneyCursor cursor) {
            return cursor.values;
        }

        public static int getRowCount(MyMoneyCursor cursor) {
            return cursor.count;
        }

        /**
         * After the base close, every stored reference is cleared so row data can be garbage
         * collected even while the cursor object is still referenced. This is also why queryTable
         * copies the array before closing.
         */
        @Override
        public void close() {
            super.close();
            Arrays.fill(values, 0, values.length, null);
        }

        /**
         * Copies the caller's array into the backing store, so the caller may reuse that array for
         * the next row. Example: columnCount 3 and count 2 give start 6; count becomes 3, and the
         * store must hold at least 9 slots.
         */
        public void addRow(Object[] columnValues) {
            if (columnValues.length != columnCount) {
                throw new IllegalArgumentException("columnNames.length = " + columnCount
                        + ", columnValues.length = " + columnValues.length);
            }

            final int start = count++ * columnCount;
            ensureCapacity(start + columnCount);
            System.arraycopy(columnValues, 0, values, start, columnCount);
        }

        /**
         * Grows to the larger of double the current length and the requested size: length 9
         * needing 12 grows to 18, and length 0 needing 3 grows to 3.
         */
        public final void ensureCapacity(int i) {
            if (i > values.length) {
                int capacity = 2 * values.length;
                if (capacity < i) {
                    capacity = i;
                }
                Object[] newArray = new Object[capacity];
                System.arraycopy(values, 0, newArray, 0, values.length);
                values = newArray;
            }
        }

        @Override
        public String[] getColumnNames() {
            return columnNames;
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * Both column and row are range-checked. mPos is -1 before the first move, so reading
         * without moveToFirst or moveToNext throws "Before first row."
         */
        public final Object getRawValue(int column) {
            if (column < 0 || column >= columnCount) {
                throw new CursorIndexOutOfBoundsException("Requested column: " + column
                        + ", # of columns: " + columnCount);
            }
            if (mPos < 0) {
                throw new CursorIndexOutOfBoundsException("Before first row.");
            }
            if (mPos >= count) {
                throw new CursorIndexOutOfBoundsException("After last row.");
            }
            return values[mPos * this.columnCount + column];
        }

        /**
         * Null reads as 0.0; text is parsed, so non-numeric text throws NumberFormatException.
         */
        @Override
        public double getDouble(int column) {
            Object value = getRawValue(column);
            if (value == null) {
                return 0.0d;
            } else if (value instanceof Number) {
                return ((Number) value).doubleValue();
            } else {
                return Double.parseDouble(value.toString());
            }
        }

        /**
         * If Float.parseFloat rejects the text, the value is parsed again through getDouble and
         * narrowed; text that both reject still throws.
         */
        @Override
        public float getFloat(int column) {
            Object value = getRawValue(column);
            if (value == null) {
                return 0.0f;
            } else if (value instanceof Number) {
                return ((Number) value).floatValue();
            } else {
                try {
                    return Float.parseFloat(value.toString());
                } catch (NumberFormatException e) {
                    return (float) getDouble(column);
                }
            }
        }

        /**
         * Stored Longs are narrowed by intValue. Text that overflows int is reparsed through
         * getLong and cast: "3000000000" yields 3000000000, which wraps to -1294967296. Text with
         * a fraction, such as "12.5", fails both parses and throws.
         */
        @Override
        public int getInt(int column) {
            Object value = getRawValue(column);
            if (value == null) {
                return 0;
            } else if (value instanceof Number) {
                return ((Number) value).intValue();
            } else {
                try {
                    return Integer.parseInt(value.toString());
                } catch (NumberFormatException e) {
                    return (int) getLong(column);
                }
            }
        }

        /**
         * Null reads as 0; a stored Double is truncated by longValue, so 2.9 becomes 2.
         */
        @Override
        public long getLong(int column) {
            Object value = getRawValue(column);
            if (value == null) {
                return 0;
            } else if (value instanceof Number) {
                return ((Number) value).longValue();
            } else {
                return Long.parseLong(value.toString());
            }
        }

        /**
         * Works like getInt: "70000" overflows short, so it is reparsed as a long and cast, giving
         * 4464.
         */
        @Override
        public short getShort(int column) {
            Object value = getRawValue(column);
            if (value == null) {
                return 0;
            } else if (value instanceof Number) {
                return ((Number) value).shortValue();
            } else {
                try {
                    return Short.parseShort(value.toString());
                } catch (NumberFormatException e) {
                    return (short) getLong(column);
                }
            }
        }

        /**
         * Only null maps to null. Numbers use their own toString, so a stored Double 5.0 reads as
         * "5.0" and a Long 5 as "5"; a byte[] yields the array's Object.toString, not its content.
         */
        @Override
        public String getString(int column) {
            Object value = getRawValue(column);
            if (value == null) {
                return null;
            } else {
                return value.toString();
            }
        }

        /**
         * True only for a stored null; empty strings and zeros count as non-null.
         */
        @Override
        public boolean isNull(int column) {
            return getRawValue(column) == null;
        }
    }

    /**
     * Returns with the write lock still held, so every other thread's reads and writes wait until
     * this thread calls endTransactionLocked. If beginTransaction throws, the lock is released
     * before the exception propagates, so a failed begin does not leave the manager locked.
     */
    @WorkerThread
    public void beginTransactionLocked() {
        try {
            try {
                writeLock.lock();
                getWritableDb().beginTransaction();
            } catch (SQLiteException e) {
                logError("beginTransaction error", e);
                throw e;
            }
        } catch (Throwable tr) {
            writeLock.unlock();
            throw tr;
        }
    }

    /**
     * The only check that a transaction from beginTransactionLocked is open is that the calling
     * thread owns the write lock.
     */
    @WorkerThread
    public void setTransactionSuccessful2() {
        if (!rwLock.isWriteLockedByCurrentThread()) {
            throw new IllegalStateException("no transaction pending");
        }
        getWritableDb().setTransactionSuccessful();
    }

    /**
     * Releases one hold of the write lock per call, so nested begin and end pairs balance, and the
     * release happens in finally even when endTransaction throws. Without a prior
     * setTransactionSuccessful2, SQLiteDatabase rolls the transaction back.
     */
    @WorkerThread
    public void endTransactionLocked() {
        if (!rwLock.isWriteLockedByCurrentThread()) {
            throw new IllegalStateException("no transaction pending");
        }

        try {
            getWritableDb().endTransaction();
        } catch (SQLiteException e) {
            logError("endTransaction error", e);
            throw e;
        } finally {
            writeLock.unlock();
        }
    }

    @WorkerThread
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            writeLock.lock();
            return getWritableDb().update(table, values, whereClause, whereArgs);
        } catch (SQLiteException e) {
            logError("update error", e);
            throw e;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Returns null both for an empty result and for a cursor that is not a MyMoneyCursor. The
     * values are copied with Arrays.copyOf because closing the cursor in finally clears its array.
     * The copy is cut to rowCount*columnCount, so 3 rows of 4 columns copy 12 slots even if the
     * store held more.
     */
    public TableData queryTable(String sql, String[] selectionArgs) {
        TableData data = null;
        Cursor cursor = null;
        try {
            cursor = rawQueryCursor(sql, selectionArgs);
            if (cursor instanceof MyMoneyCursor) {
                MyMoneyCursor mmc = (MyMoneyCursor) cursor;
                if (MyMoneyCursor.getRowCount(mmc) <= 0) {
                    return null;
                }

                data = new TableData();
                data.rowCount = MyMoneyCursor.getRowCount(mmc);
                data.columnCount = MyMoneyCursor.getColumnCount(mmc);
                data.values = Arrays.copyOf(MyMoneyCursor.getValues(mmc),
                        data.rowCount * data.columnCount);
                return data;
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Binds only row 0 of the flattened arguments, that is, the first columnCount values, and
     * returns the number of rows changed. Unlike the other writes, it does not log a
     * SQLiteException before the exception propagates.
     */
    @WorkerThread
    public int update(String sql, Object[] bindArgs, int columnCount) {
        try {
            writeLock.lock();
            SQLiteDatabase db = getWritableDb();
            SQLiteStatement stmt = db.compileStatement(sql);
            if (bindArgs != null) {
                bindArgs(stmt, bindArgs, 0, columnCount);
            }
            return stmt.executeUpdateDelete();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Does nothing when the arguments do not cover rowCount*columnCount values; rowCount 2 with
     * columnCount 3 needs at least 6. The statement is compiled once and all rows run in one
     * transaction. An exception on any row therefore skips setTransactionSuccessful, and
     * endTransaction rolls back the rows already applied.
     */
    public final void executeBatch(String sql, Object[] args, int rowCount, int columnCount, boolean insert) {
        if (args == null || columnCount <= 0 || rowCount <= 0 || args.length < rowCount * columnCount) {
            return;
        }

        try {
            writeLock.lock();
            SQLiteDatabase db = getWritableDb();
            SQLiteStatement stmt = db.compileStatement(sql);
            db.beginTransaction();
            try {
                for (int i = 0; i < rowCount; i++) {
                    bindArgs(stmt, args, i, columnCount);
                    if (insert) {
                        stmt.executeInsert();
                    } else {
                        stmt.executeUpdateDelete();
                    }
                    // Bindings are cleared after each row, so the next row starts from unbound
                    // parameters.
                    stmt.clearBindings();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Runs each row through executeUpdateDelete, with the same argument checks and all-or-nothing
     * transaction as executeBatch.
     */
    @WorkerThread
    public void executeBatchUpdate(String sql, Object[] bindArgs, int rowCount, int columnCount) {
        executeBatch(sql, bindArgs, rowCount, columnCount, false);
    }

    /**
     * SQLiteDatabase.insert reports most failures by returning -1 instead of throwing, so callers
     * must check the row id; insertOrFail is the throwing variant.
     */
    @WorkerThread
    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            writeLock.lock();
            return getWritableDb().insert(table, nullColumnHack, values);
        } catch (SQLiteException e) {
            logError("insert error", e);
            throw e;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Failures surface as exceptions from insertOrThrow; a SQLiteException is logged before it is
     * rethrown.
     */
    @WorkerThread
    public long insertOrFail(String table, String nullColumnHack, ContentValues values) throws SQLException {
        try {
            writeLock.lock();
            return getWritableDb().insertOrThrow(table, nullColumnHack, values);
        } catch (SQLiteException e) {
            logError("insertOrThrow error", e);
            throw e;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * The helper is closed before hashing, so the digest covers a file that no connection is
     * writing. The file reference is taken first but names the same path, and a failed close
     * throws before any hashing.
     */
    @WorkerThread
    public String computeMd5() throws SQLiteNotCloseException {
        try {
            writeLock.lock();
            File file = getDatabaseFile();
            closeHelper();
            return MD5.getFileMd5(file);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Matches names that start with fileName and end in "wal" or "shm", such as
     * "mymoney.sqlite-wal". A null listing, which happens when the directory is missing or
     * unreadable, counts as closed.
     */
    public final boolean isDatabaseClosed() {
        File path = new File(databasePath);
        String[] files = path.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(fileName) && (filename.endsWith("shm") || filename.endsWith("wal"));
            }
        });
        return files == null || files.length == 0;
    }

    /**
     * Drains the source cursor from its current position into a MyMoneyCursor, so a fresh cursor
     * yields all rows. The source must be non-null and is not closed here. Windowed cursors keep
     * each cell's SQLite storage class: BLOB as byte[], REAL as Double, INTEGER as Long, NULL as
     * null, TEXT as String. Other cursors are copied as strings only, so every numeric getter on
     * them parses text.
     */
    public final Cursor copyToMemoryCursor(Cursor cursor) {
        String[] columnNames = cursor.getColumnNames();
        final int colCount = columnNames.length;

        Cursor newCursor;
        if (cursor instanceof AbstractWindowedCursor) {
            AbstractWindowedCursor awc = (AbstractWindowedCursor) cursor;
            // getCount sizes the backing array for the exact number of rows, so addRow does not
            // need to grow it.
            MyMoneyCursor csr = new MyMoneyCursor(columnNames, awc.getCount());
            while (awc.moveToNext()) {
                Object[] rowData = new Object[colCount];
                // The variable named colType holds the column index, not a type.
                for (int colIdx = 0; colIdx < colCount; colIdx++) {
                    final int colType = colIdx;
                    if (awc.isBlob(colType)) {
                        rowData[colIdx] = awc.getBlob(colType);
                    } else if (awc.isFloat(colType)) {
                        rowData[colIdx] = awc.getDouble(colType);
                    } else if (awc.isLong(colType)) {
                        rowData[colIdx] = awc.getLong(colType);
                    } else if (awc.isNull(colType)) {
                        rowData[colIdx] = null;
                    } else if (awc.isString(colType)) {
                        rowData[colIdx] = awc.getString(colType);
                    } else {
                        rowData[colIdx] = awc.getString(colType);
                    }
                }
                csr.addRow(rowData);
            }
            newCursor = csr;
        } else {
            MyMoneyCursor csr = new MyMoneyCursor(columnNames, cursor.getCount());
            while (cursor.moveToNext()) {
                Object[] rowData = new Object[colCount];
                for (int colIdx = 0; colIdx < colCount; colIdx++) {
                    rowData[colIdx] = cursor.getString(cursor.getColumnIndex(columnNames[colIdx]));
                }
                csr.addRow(rowData);
            }
            newCursor = csr;
        }
        return newCursor;
    }

    /**
     * Every query and write gets its handle through this call; nothing is cached here.
     */
    public SQLiteDatabase getWritableDb() {
        return openHelper.getDatabase();
    }

    /**
     * The path is built on each call, so after moveDatabase it points into the new directory.
     */
    public final File getDatabaseFile() {
        return new File(databasePath, fileName);
    }

    /**
     * Same read-lock, copy-then-close pattern as rawQueryCursor, with distinct and limit passed
     * through to SQLiteDatabase.query.
     */
    @WorkerThread
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            readLock.lock();
            cursor = getWritableDb().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            return copyToMemoryCursor(cursor);
        } catch (SQLiteException e) {
            logError("query error", e);
            throw e;
        } finally {
            closeCursor(cursor);
            readLock.unlock();
        }
    }

    /**
     * Overload without distinct or limit; otherwise it works the same way.
     */
    @WorkerThread
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        try {
            readLock.lock();
            cursor = getWritableDb().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            return copyToMemoryCursor(cursor);
        } catch (SQLiteException e) {
            logError("query error", e);
            throw e;
        } finally {
            closeCursor(cursor);
            readLock.unlock();
        }
    }

    /**
     * Overload with a limit clause but no distinct flag.
     */
    @WorkerThread
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            readLock.lock();
            cursor = getWritableDb().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            return copyToMemoryCursor(cursor);
        } catch (SQLiteException e) {
            logError("query error", e);
            throw e;
        } finally {
            closeCursor(cursor);
            readLock.unlock();
        }
    }

    /**
     * The caller's SQLiteQueryBuilder assembles the SQL, including its tables and projection
     * settings, while the handle, lock and copying stay here.
     */
    @WorkerThread
    public Cursor query(SQLiteQueryBuilder qb, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        Cursor cursor = null;
        try {
            readLock.lock();
            // groupBy and having are passed to the builder.
            cursor = qb.query(getWritableDb(), projection, selection, selectionArgs, groupBy, having, sortOrder);
            return copyToMemoryCursor(cursor);
        } catch (SQLiteException e) {
            logError("query error", e);
            throw e;
        } finally {
            closeCursor(cursor);
            readLock.unlock();
        }
    }

    @Override
    public String toString() {
        return "SQLiteManager [mDatabasePath=" + databasePath + ", toString()=" + super.toString() + "]";
    }

    /**
     * 备份当前数据库
     *
     * @throws IOException 压缩发生IO错误时抛出异常
     */
    @WorkerThread
    public File compressDatabase(boolean deleteSrc) throws SQLiteNotCloseException, IOException {
        try {
            writeLock.lock();
            File dbFile = getDatabaseFile();
            closeHelper();
            File tempFile = new File(databasePath, "mymoneytemp.sqlite");
            FileUtils.copyFile(dbFile, tempFile);
            GZipUtils gZip = new GZipUtils();
            File desFile = new File(databasePath, "mymoney.kbs");
            gZip.writeFile(getDatabaseFile(), desFile.getAbsolutePath(), deleteSrc);
            return desFile;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Does nothing when either path is empty or the target directory equals the current one. The
     * order is: close the helper, copy the main file, delete the old main, -wal and -shm files,
     * then re-key the instance map. Copying only the main file is enough, because closeHelper has
     * already thrown if a -wal or -shm file remained.
     */
    @WorkerThread
    public void moveDatabase(String destDirectory, MoveCurrDatabaseCallback callback) throws SQLiteNotCloseException, IOException {
        try {
            writeLock.lock();

            if (TextUtils.isEmpty(databasePath) || TextUtils.isEmpty(destDirectory)) {
                return;
            }

            File src = new File(destDirectory);
            File dest = new File(databasePath);
            if (src.equals(dest)) {
                return;
            }

            File destFile = new File(destDirectory, fileName);
            File parent = destFile.getParentFile();
            // destFile's parent is destDirectory itself, so this creates the target directory when
            // needed.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            closeHelper();
            FileUtils.copyFile( getDatabaseFile(), destFile);
            // 清除旧数据
            deleteDatabaseFiles();

            // Under LOCK, the old key is removed, initHelper recomputes databasePath for the new
            // directory, and the instance is stored under the new key. This keeps key and
            // databasePath equal, as findInstance expects.
            synchronized (LOCK) {
                instances.remove(databasePath);
                initHelper(context, destDirectory, fileName, maintainDao, logEnabled);
                instances.put(databasePath, this);
            }
            // The callback runs on the calling thread while the write lock is still held.
            if (callback != null) {
                callback.onFinished();
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Input to getOrCreate. context must be set before setDirectory is called with an empty value,
     * and the SQLiteManager constructor needs it in any case.
     */
    public static class SQLiteParams {
        public Context context;
        public String directory;
        public String fileName;
        public MaintainDao maintainDao;
        /**
         * demoMode matters only when fileName is empty; autoCreate is stored in logEnabled and
         * passed on to the helper.
         */
        public boolean demoMode = false;
        public boolean autoCreate = false;

        /**
         * Gets the database file directory.
         *
         * @return the absolute path
         */
        public String getDirectory() {
            return directory;
        }

        /**
         * Sets the database file directory.
         * <p>
         * If {@code directory} is null or empty, <code>'[DataDirectory]/databases'</code> will be
         * used as the database directory.
         *
         * @param directory the absolute path
         */
        public void setDirectory(String directory) {
            // Applies the same resolution as initHelper, so a normalized directory equals the
            // databasePath of the manager built from it.
            if (TextUtils.isEmpty(directory)) {
                directory = new File(getDatabaseDirectory(context), "databases").getAbsolutePath();
            } else {
                directory = new File(directory).getAbsolutePath();
            }
            this.directory = directory;
        }
    }

    /**
     * moveDatabase calls onFinished after the copy and after databasePath and the helper have been
     * switched to the new directory.
     */
    public interface MoveCurrDatabaseCallback {
        void onFinished();
    }
}
