/*
 * Manages one SQLite database per directory. A static cache maps each absolute directory to its
 * manager, which owns a DatabaseHelper and a read-write lock. Queries take the read lock and copy
 * their results into an in-memory MemoryCursor, so the database cursor is closed before they
 * return. Writes, transactions and file operations take the write lock. File operations (import,
 * export, move, backup, restore, hash) first close the database and require that no -wal or -shm
 * file remains. A transaction spans three calls on one thread: beginTransaction2 keeps the write
 * lock held until endTransaction2 releases it.
 */
package unnamed;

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

import com.beltezo.base.sqlite.exception.ReplaceDBException;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;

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
    public String mDatabasePath;
    public Context context;

    public DatabaseUpgradeListener logger;
    public boolean debug;

    public String databaseName;

    /**
     * Managers keyed by absolute database directory. getOrCreate and moveTo read and change it
     * only inside synchronized (LOCK).
     */
    public static final Map<String, SQLiteManager> instances = new HashMap<String, SQLiteManager>();
    public static final Object LOCK = new Object();

    /**
     * Describes which database to open: directory, file name, context and listener. getPath2 and
     * getDirectory both return the same stored path.
     */
    public static class OpenOptions {
        public String path;
        public String name;
        public Context context;
        public DatabaseUpgradeListener logger;

        public boolean debug = false;
        public boolean encrypted = false;

        public String getPath() {
            return path;
        }

        public String getPath2() {
            return getPath();
        }

        public String getDirectory() {
            return getPath();
        }

        /**
         * A null or empty path falls back to "databases" under getDatabaseDir, which needs context
         * to be set first. Any other path is made absolute, so a relative one is resolved against
         * the process working directory.
         */
        public void setPath(String path) {
            if (path == null || path.length() == 0) {
                this.path = new File(SQLiteManager.getDatabaseDir(context), "databases")
                        .getAbsolutePath();
            } else {
                this.path = new File(path).getAbsolutePath();
            }
        }
    }

    /**
     * Resolves the directory the same way as OpenOptions.setPath and stores it before fetching the
     * DatabaseHelper for that name and directory. moveTo calls this again to point the manager at
     * a new directory.
     */
    public final void init(Context context, String dbPath, String name,
                      DatabaseUpgradeListener logger, boolean debug) {
        String ret = null;
        if (dbPath == null || dbPath.length() == 0) {
            ret = new File(getDatabaseDir(context), "databases").getAbsolutePath();
        } else {
            ret = new File(dbPath).getAbsolutePath();
        }
        mDatabasePath = ret;
        helper = DatabaseHelper.getInstance(context, name, ret, logger, debug);
    }

    /**
     * A missing or empty name selects the demo file when debug is set and the regular file
     * otherwise. A given name is used unchanged.
     */
    public static String getDatabaseName(OpenOptions params) {
        String name = null;
        if (params.name == null || params.name.length() == 0) {
            if (params.debug) {
                name = "mymoney_demo.sqlite";
            } else {
                name = "mymoney.sqlite";
            }
        } else {
            name = params.name;
        }
        return name;
    }

    @SuppressLint("SdCardPath")
    public static String getDatabaseDir(Context context) {
        String dir = context.getFilesDir().getPath();
        if (!TextUtils.isEmpty(dir)) {
            dir = dir.substring(0, dir.lastIndexOf(File.separator) + 1);
        } else {
            dir = "/data/data/" + context.getPackageName() + "/";
        }
        return dir;
    }

    /**
     * getOrCreate calls this under LOCK, after setPath has already normalized the path, and init
     * normalizes it again. databaseName keeps the resolved file name so moveTo can reopen the same
     * file. The debug flag passed to init comes from params.encrypted, while params.debug only
     * chooses the file name.
     */
    public SQLiteManager(OpenOptions params) {
        try {
            mWriteLock.lock();
            context = params.context.getApplicationContext();
            logger = params.logger;
            mDatabasePath = params.getPath();
            debug = params.encrypted;

            String name = databaseName = getDatabaseName(params);
            init(context, mDatabasePath, name, logger, debug);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * First drops every entry whose key no longer equals its manager's current mDatabasePath, then
     * looks the path up. Removal goes through the iterator, so the map can change mid-loop without
     * ConcurrentModificationException. getOrCreate calls this while holding LOCK because it
     * changes the shared map.
     */
    public static SQLiteManager findCached(String databasePath) {
        for (Iterator<Map.Entry<String, SQLiteManager>> it = instances.entrySet().iterator(); it
                .hasNext(); ) {
            Map.Entry<String, SQLiteManager> entry = it.next();
            if (!entry.getKey().equals(entry.getValue().mDatabasePath)) {
                it.remove();
            }
        }
        return instances.get(databasePath);
    }

    /**
     * The path is normalized before lookup, so a null path and an empty path both map to the same
     * default-directory key, and relative and absolute forms of one directory share a key.
     */
    public static SQLiteManager getOrCreate(OpenOptions options, boolean create) {

        // 获取数据库路径
        String path = options.getPath();
        // 根据路径进行设置
        options.setPath(path);
        // 获取路径
        String dbPath = options.getPath();
        // The lookup and the insert happen under one LOCK, so two threads asking for the same path
        // get the same instance. When create is false, a missing manager yields null.
        synchronized (LOCK) {
            // 获取缓存中的SQLiteManager实例
            SQLiteManager manager = findCached(dbPath);
            if (manager == null && create) {
                // 构造SQLiteManager
                manager = new SQLiteManager(options);
                // 将manager缓存到instances集合中
                instances.put(dbPath, manager);
            }
            return manager;
        }
    }

    public DatabaseHelper helper;
    /**
     * Every file operation below uses this fixed name for the main file, for its -wal and -shm
     * companions, and as the base of the .kbs export.
     */
    private static final String DATABASE_NAME = "mymoney.sqlite";
    private static final String DATABASE_NAME_SERVER = "servermymoney.sqlite";
    private static final String TEMP_DATABASE_NAME = "mymoneytemp.sqlite";
    private static final String DBFILE_EXTENSION = "kbs";

    /**
     * Reads share the read lock, while writes, transactions and file operations take the write
     * lock. The lock is reentrant, and a write-lock holder may also take the read lock, so a
     * thread inside beginTransaction2 can call execSql, insert or query without deadlocking.
     */
    public final ReentrantReadWriteLock mDbLock = new ReentrantReadWriteLock();
    public final ReentrantReadWriteLock.ReadLock mReadLock = mDbLock.readLock();
    public final ReentrantReadWriteLock.WriteLock mWriteLock = mDbLock.writeLock();

    @Override
    public String toString() {
        return "SQLiteManager [mDatabasePath=" + mDatabasePath + ", toString()="
                + super.toString() + "]";
    }

    public static interface FinishListener {
        public void onFinished();
    }

    /**
     * Produces a prefix such as "Thread<worker:42> ", which logError uses when no listener is set.
     */
    public static String threadInfo() {
        Thread thr = Thread.currentThread();
        return String.format("Thread<%s:%d> ", thr.getName(), thr.getId());
    }

    /**
     * With a listener the message gets a class-name prefix. Otherwise it goes to LogHelper with
     * the thread info, and a null message becomes empty.
     */
    public final void logError(String message, Throwable e) {
        if (logger != null) {
            logger.logError("SQLiteManager " + message, e);
        } else {
            LogHelper.logException("",
                    "base", "SQLiteManager", threadInfo() + (message == null ? "" : message),
                    e);
        }
    }

    /**
     * Returns true when the directory holds no file that starts with the database name and ends in
     * wal or shm. A missing or unreadable directory makes list return null, which also counts as
     * none.
     */
    public final boolean noJournalFiles() {
        File dbDir = new File(mDatabasePath);

        String[] files = dbDir.list(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                return (filename.startsWith(DATABASE_NAME) && (filename.endsWith("shm")
                        || filename.endsWith("wal")));
            }

        });
        return files == null || files.length == 0;
    }

    public final File getDatabaseFile() {
        return new File(mDatabasePath, DATABASE_NAME);
    }

    /**
     * Removes the main file and its -wal and -shm companions, each only if it exists. Callers
     * close the database first.
     */
    public final void deleteDatabaseFiles() throws SQLiteNotCloseException {
        // 删除数据文件
        File dbFile = new File(mDatabasePath, DATABASE_NAME);
        if (dbFile.exists()) {
            dbFile.delete();
        }

        // 删除事务日志
        File journalFile = new File(mDatabasePath, DATABASE_NAME + "-wal");
        if (journalFile.exists()) {
            journalFile.delete();
        }

        // 删除事务索引
        journalFile = new File(mDatabasePath, DATABASE_NAME + "-shm");
        if (journalFile.exists()) {
            journalFile.delete();
        }
    }

    /**
     * SQLite normally removes the -wal and -shm files when its last connection closes cleanly, so
     * if they are still present afterwards the close is treated as failed and reported by
     * exception. With no helper there is nothing to close.
     */
    public final void closeDatabase() throws SQLiteNotCloseException {
        if (helper != null) {
            helper.close();
            // 如果关闭数据库后，日志文件还在，则说明数据库关闭失败
            if (!noJournalFiles()) {
                throw new SQLiteNotCloseException("数据库没有成功关闭，请重试");
            }
        }
    }

    public static SQLiteManager getInstance(OpenOptions context) {
        return getOrCreate(context, true);
    }

    /**
     * columnValues is a flat row-major array. Row offset reads slots offset*columnCount onward and
     * binds them to parameters 1..columnCount; for example, columnCount 3 and offset 2 bind slots
     * 6, 7 and 8 to parameters 1, 2 and 3.
     */
    public static void bindArgs(SQLiteStatement stmt, Object[] columnValues,
                                 int offset, int columnCount) {
        for (int i = 0; i < columnCount; i++) {
            Object value = columnValues[offset * columnCount + i];
            int index = i + 1;
            if (value == null) {
                stmt.bindNull(index);
            } else if (value instanceof String) {
                stmt.bindString(index, (String) value);
            } else if (value instanceof Number) {
                Number n = (Number) value;
                // Double, Float and BigDecimal bind as REAL. Every other Number, such as Integer,
                // Long or Short, binds through longValue.
                if (value instanceof Double || value instanceof Float
                        || value instanceof BigDecimal) {
                    stmt.bindDouble(index, n.doubleValue());
                } else {
                    stmt.bindLong(index, n.longValue());
                }
            } else if (value instanceof byte[]) {
                // Byte arrays bind as blobs. Any other type, such as Boolean, falls to the last
                // branch and binds as its toString text, for example "true".
                stmt.bindBlob(index, (byte[]) value);
            } else
                // 其他类型针对写入exec
                stmt.bindString(index, value.toString());
        }
    }

    /**
     * Takes no lock itself. The methods below call it only after acquiring the read or write lock.
     */
    public SQLiteDatabase getDatabase() {
        return helper.getDatabase();
    }

    /**
     * Returns with the write lock still held, so the caller must finish with endTransaction2 on
     * the same thread, which releases it. Calling setTransactionSuccessful2 in between marks the
     * transaction for commit. If begin fails, the lock is released before rethrowing so it is not
     * leaked. Nested calls raise the reentrant hold count, and each one needs its own
     * endTransaction2.
     */
    @WorkerThread
    public void beginTransaction2() {
        mWriteLock.lock();
        try {
            try {
                SQLiteDatabase db = getDatabase();
                db.beginTransaction();
            } catch (SQLiteException e) {
                logError("beginTransaction error", e);
                throw e;
            }
        } catch (Throwable e) {
            // 开启事务失败时释放写锁
            mWriteLock.unlock();
            throw e;
        }
    }

    /**
     * Holding the write lock on this thread is the test for an open transaction. A call from a
     * thread without it throws IllegalStateException.
     */
    @WorkerThread
    public void setTransactionSuccessful2() {
        // 如果没在事务中，抛出异常
        if (!mDbLock.isWriteLockedByCurrentThread()) {
            throw new IllegalStateException("no transaction pending");
        }

        SQLiteDatabase db = getDatabase();
        db.setTransactionSuccessful();
    }

    /**
     * Rolls back unless setTransactionSuccessful2 was called. The finally releases the write-lock
     * hold taken by beginTransaction2 even when endTransaction throws.
     */
    @WorkerThread
    public void endTransaction2() {
        // 如果没在事务中，抛出异常
        if (!mDbLock.isWriteLockedByCurrentThread()) {
            throw new IllegalStateException("no transaction pending");
        }

        try {
            SQLiteDatabase db = getDatabase();
            db.endTransaction();
        } catch (SQLiteException e) {
            logError("endTransaction error", e);
            throw e;
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Accepts null and skips cursors that are already closed, so finally blocks can call it after
     * a failed query.
     */
    public final void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /*
     * -------------------------------------------------- 增删改查 --------------------------------------------------
     */

    @WorkerThread
    public void execSqlWithArgs(String sql, Object[] bindArgs)
            throws SQLException {
        // A failure from execSQL is logged with its label and rethrown. The finally releases the
        // write lock on every path.
        try {
            mWriteLock.lock();
            SQLiteDatabase db = getDatabase();
            db.execSQL(sql, bindArgs);
        } catch (SQLiteException e) {
            logError("execSQL error", e);
            throw e;
        } finally {
            mWriteLock.unlock();
        }
    }

    @WorkerThread
    public void execSql(String sql) throws SQLException {
        try {
            mWriteLock.lock();
            SQLiteDatabase db = getDatabase();
            db.execSQL(sql);
        } catch (SQLiteException e) {
            logError("execSQL error", e);
            throw e;
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Returns a MemoryCursor copy, then the finally closes the database cursor and drops the read
     * lock, so the caller can use and close the result after the lock is gone. A failing query
     * leaves cursor null, which closeCursor ignores.
     */
    @WorkerThread
    public Cursor rawQuery2(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        mReadLock.lock();
        try {
            SQLiteDatabase db = getDatabase();
            cursor = db.rawQuery(sql, selectionArgs);
            return toMemoryCursor(cursor);
        } catch (SQLiteException e) {
            logError("rawQuery error", e);
            throw e;
        } finally {
            closeCursor(cursor);
            mReadLock.unlock();
        }
    }

    /**
     * Follows the same copy-then-close pattern as rawQuery2. The query overloads differ only in
     * which SQLiteDatabase or SQLiteQueryBuilder call they make.
     */
    @WorkerThread
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        Cursor cursor = null;
        mReadLock.lock();
        try {
            SQLiteDatabase db = getDatabase();
            cursor = db.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy);
            return toMemoryCursor(cursor);
        } catch (SQLiteException e) {
            logError("query error", e);
            throw e;
        } finally {
            closeCursor(cursor);
            mReadLock.unlock();
        }
    }

    @WorkerThread
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        Cursor cursor = null;
        mReadLock.lock();
        try {
            SQLiteDatabase db = getDatabase();
            cursor = db.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            return toMemoryCursor(cursor);
        } catch (SQLiteException e) {
            logError("query error", e);
            throw e;
        } finally {
            closeCursor(cursor);
            mReadLock.unlock();
        }
    }

    @WorkerThread
    public Cursor query(SQLiteQueryBuilder builder, String[] projectionIn,
                 String selection, String[] selectionArgs, String groupBy,
                 String having, String orderBy) {
        Cursor cursor = null;
        mReadLock.lock();
        try {
            SQLiteDatabase db = getDatabase();
            cursor = builder.query(db, projectionIn, selection, selectionArgs,
                    groupBy, having, orderBy);
            return toMemoryCursor(cursor);
        } catch (SQLiteException e) {
            logError("query error", e);
            throw e;
        } finally {
            closeCursor(cursor);
            mReadLock.unlock();
        }
    }

    @WorkerThread
    public Cursor query(boolean distinct, String table, String[] columns,
                        String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        Cursor cursor = null;
        mReadLock.lock();
        try {
            SQLiteDatabase db = getDatabase();
            cursor = db.query(distinct, table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            return toMemoryCursor(cursor);
        } catch (SQLiteException e) {
            logError("query error", e);
            throw e;
        } finally {
            closeCursor(cursor);
            mReadLock.unlock();
        }
    }

    /**
     * SQLiteDatabase.insertOrThrow throws SQLException when the insert fails, so callers get an
     * exception rather than a -1 row id.
     */
    @WorkerThread
    public long insertOrThrow2(String table, String nullColumnHack, ContentValues values)
            throws SQLException {
        mWriteLock.lock();
        try {
            SQLiteDatabase db = getDatabase();
            return db.insertOrThrow(table, nullColumnHack, values);
        } catch (SQLiteException e) {
            logError("insertOrThrow error", e);
            throw e;
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing. Other
     * SQLiteExceptions still reach the catch.
     */
    @WorkerThread
    public long insert(String table, String nullColumnHack, ContentValues values) {
        mWriteLock.lock();
        try {
            SQLiteDatabase db = getDatabase();
            return db.insert(table, nullColumnHack, values);
        } catch (SQLiteException e) {
            logError("insert error", e);
            throw e;
        } finally {
            mWriteLock.unlock();
        }
    }

    @WorkerThread
    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        mWriteLock.lock();
        try {
            SQLiteDatabase db = getDatabase();
            return db.update(table, values, whereClause, whereArgs);
        } catch (SQLiteException e) {
            logError("update error", e);
            throw e;
        } finally {
            mWriteLock.unlock();
        }
    }

    @WorkerThread
    public int delete(String table, String whereClause, String[] whereArgs) {
        mWriteLock.lock();
        try {
            SQLiteDatabase db = getDatabase();
            return db.delete(table, whereClause, whereArgs);
        } catch (SQLiteException e) {
            logError("delete error", e);
            throw e;
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Runs one compiled statement once per row inside a single transaction, with isInsert choosing
     * executeInsert or executeUpdateDelete. Inputs that cannot fill every row make it return
     * silently: null args, non-positive counts, or fewer than rowNumber*columnCount values (for
     * example, 2 rows of 3 columns need at least 6). If any row throws, setTransactionSuccessful
     * is skipped and endTransaction rolls back every row. The statement is closed before the
     * transaction ends either way.
     */
    public final void executeBatch(String sql, Object[] bindArgs, int rowNumber,
                              int columnCount, boolean isInsert) {
        if (bindArgs == null) {
            return;
        }
        if (columnCount <= 0 || rowNumber <= 0
                || bindArgs.length < (rowNumber * columnCount)) {
            return;
        }
        mWriteLock.lock();
        try {
            SQLiteDatabase db = getDatabase();
            SQLiteStatement stmt = db.compileStatement(sql);
            db.beginTransaction();
            try {
                for (int i = 0; i < rowNumber; i++) {
                    bindArgs(stmt, bindArgs, i, columnCount);
                    if (isInsert) {
                        stmt.executeInsert();
                    } else {
                        stmt.executeUpdateDelete();
                    }
                    // Bindings are cleared after each row, so nothing bound for one row stays on
                    // the statement for the next.
                    stmt.clearBindings();
                }
                db.setTransactionSuccessful();
            } finally {
                stmt.close();
                db.endTransaction();
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Binds only the first row of bindArgs (offset 0) and returns the count from
     * executeUpdateDelete. A null bindArgs runs the statement with no bindings.
     */
    @WorkerThread
    public int update(String sql, Object[] bindArgs, int columnCount) {
        mWriteLock.lock();
        try {
            SQLiteDatabase db = getDatabase();
            SQLiteStatement stmt = db.compileStatement(sql);
            try {
                if (bindArgs != null) {
                    bindArgs(stmt, bindArgs, 0, columnCount);
                }
                return stmt.executeUpdateDelete();
            } finally {
                stmt.close();
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Sends the batch down the executeUpdateDelete path, with the same input checks and
     * all-or-nothing transaction.
     */
    @WorkerThread
    public void executeBatchUpdate(String sql, Object[] bindArgs, int rowNumber,
                                   int columnCount) {
        executeBatch(sql, bindArgs, rowNumber, columnCount, false);
    }

    /**
     * Copies every remaining row of src into a MemoryCursor presized to src.getCount(), and leaves
     * src open for the caller to close. For windowed cursors the type tests run in the order blob,
     * float, long, null, string, so REAL becomes Double, INTEGER becomes Long and TEXT becomes
     * String. Other cursors yield every value through getString.
     */
    public final Cursor toMemoryCursor(Cursor src) {
        String[] columnNames = src.getColumnNames();
        int columnCount = columnNames.length;
        int initRows = src.getCount();
        MemoryCursor result = new MemoryCursor(columnNames, initRows);
        if (src instanceof AbstractWindowedCursor) {
            AbstractWindowedCursor windowedCursor = (AbstractWindowedCursor) src;
            while (windowedCursor.moveToNext()) {
                Object[] row = new Object[columnCount];
                for (int i = 0; i < columnCount; ++i) {
                    int columnIndex = i;
                    if (windowedCursor.isBlob(columnIndex)) {
                        row[i] = windowedCursor.getBlob(columnIndex);
                    } else if (windowedCursor.isFloat(columnIndex)) {
                        row[i] = windowedCursor.getDouble(columnIndex);
                    } else if (windowedCursor.isLong(columnIndex)) {
                        row[i] = windowedCursor.getLong(columnIndex);
                    } else if (windowedCursor.isNull(columnIndex)) {
                        row[i] = null;
                    } else if (windowedCursor.isString(columnIndex)) {
                        row[i] = windowedCursor.getString(columnIndex);
                    } else {
                        row[i] = windowedCursor.getString(columnIndex);
                    }
                }
                result.addRow(row);
            }
        } else {
            while (src.moveToNext()) {
                Object[] row = new Object[columnCount];
                for (int i = 0; i < columnCount; ++i) {
                    row[i] = src.getString(i);
                }
                result.addRow(row);
            }
        }
        return result;
    }

    /**
     * Returns null when the query gives no rows. Otherwise capacity holds the row count, size
     * holds the column count, and data holds a row-major copy trimmed to rows*columns; for
     * example, 3 rows of 4 columns copy 12 slots of a possibly longer values array. The copy is
     * made before the finally closes the cursor, whose close nulls its own array.
     */
    public ArrayBuffer queryMatrix(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = this.rawQuery2(sql, selectionArgs);
            if (!(cursor instanceof MemoryCursor)) {
                return null;
            }
            MemoryCursor mc = (MemoryCursor) cursor;
            if (MemoryCursor.getRowCount(mc) <= 0) {
                return null;
            }
            ArrayBuffer result = new ArrayBuffer();
            result.capacity = MemoryCursor.getRowCount(mc);
            result.size = MemoryCursor.getColumnCount(mc);
            result.data = Arrays.copyOf(MemoryCursor.getValues(mc),
                    result.capacity * result.size);
            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Replaces the database file with the bytes of in. It closes the database and confirms no
     * journal remains, deletes the old main, -wal and -shm files, creates the directory if needed,
     * and then copies. out is closed quietly even when the copy throws.
     */
    @WorkerThread
    public void importStream(InputStream in) throws IOException, SQLiteNotCloseException {
        mWriteLock.lock();
        try {
            closeDatabase();
            deleteDatabaseFiles();

            File dbFile = getDatabaseFile();
            File dir = dbFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }

            FileOutputStream out = new FileOutputStream(dbFile);
            try {
                StreamUtils.copyToInt(in, out);
            } finally {
                StreamUtils.closeQuietly(out);
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Closes the database so the file is complete and copies it to the temp file name. It then has
     * GZipUtils write the main database file to mymoney.sqlite.kbs in the same directory, passing
     * compress on, and returns that file.
     */
    @WorkerThread
    public File exportKbs(boolean compress) throws SQLiteNotCloseException, IOException {
        mWriteLock.lock();
        try {
            File dbFile = new File(mDatabasePath, DATABASE_NAME);
            // 将数据库拷贝出来
            closeDatabase();
            File tempdb = new File(mDatabasePath, TEMP_DATABASE_NAME);
            FileUtils3.copyFile(dbFile, tempdb);

            // 生成KBS文件
            GZipUtils g = new GZipUtils();
            File kbsFile = new File(mDatabasePath, DATABASE_NAME + "." + DBFILE_EXTENSION);
            g.writeFile(getDatabaseFile(), kbsFile.getAbsolutePath(), compress);
            return kbsFile;
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Does nothing when either path is empty or both name the same directory. The steps run in
     * order: close, copy to the new directory, delete the old files, then re-init. Copying before
     * deleting means a throwing copyFile leaves the old files in place.
     */
    @WorkerThread
    public void moveTo(String toPath, FinishListener l)
            throws SQLiteNotCloseException, IOException {
        File dstFile;

        mWriteLock.lock();
        try {
            // 如果原数据路径为空，则直接返回
            if (TextUtils.isEmpty(mDatabasePath)) {
                return;
            }
            // 如果目标路径为空，则直接返回
            if (TextUtils.isEmpty(toPath)) {
                return;
            }
            // 如果是相同的路径，则直接返回
            if (new File(toPath).equals(new File(mDatabasePath))) {
                return;
            }

            // 获取目标文件
            dstFile = new File(toPath, DATABASE_NAME);
            File dstDir = dstFile.getParentFile();
            // 如果目标目录不存在，则创建目标目录
            if (!dstDir.exists()) {
                dstDir.mkdirs();
            }

            closeDatabase();
            FileUtils3.copyFile(getDatabaseFile(), dstFile);
            deleteDatabaseFiles();

            // init changes mDatabasePath, so the cache entry is moved from the old key to the new
            // one under LOCK, and getOrCreate then finds this manager by its new directory.
            synchronized (LOCK) {
                // 将缓存的SQLiteManager实例移除
                instances.remove(mDatabasePath);
                // 重新获取新的数据管理
                init(context, toPath, databaseName, logger, debug);
                // 添加到缓存
                instances.put(mDatabasePath, this);
            }

            // The listener runs while the write lock is still held.
            if (l != null) {
                l.onFinished();
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Closes first so the copied file holds all committed data with no journal left. The database
     * is not reopened here.
     */
    @WorkerThread
    public void backupTo(File file) throws IOException, SQLiteNotCloseException {
        mWriteLock.lock();
        try {
            closeDatabase();
            FileUtils3.copyFile(getDatabaseFile(), file);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Restores from servermymoney.sqlite in the database directory, then deletes that file. If the
     * restore throws, the source file is kept. The write lock is taken inside restoreFromFile.
     */
    @WorkerThread
    public void restoreServerBackup() throws SQLiteNotCloseException, IOException {
        File file = new File(mDatabasePath, DATABASE_NAME_SERVER);
        restoreFromFile(file);
        file.delete();
    }

    /**
     * Restores from the temp file written by exportKbs and wraps failures in ReplaceDBException. A
     * missing temp file arrives as FileNotFoundException, which is an IOException, and gets the
     * retry message. restoreFromFile takes the write lock again, which the reentrant lock allows.
     */
    @WorkerThread
    public void restoreTempBackup() throws ReplaceDBException {
        try {
            mWriteLock.lock();
            File serverFile = new File(mDatabasePath, TEMP_DATABASE_NAME);
            restoreFromFile(serverFile);
        } catch (SQLiteNotCloseException e) {
            throw new ReplaceDBException(e);
        } catch (IOException e) {
            throw new ReplaceDBException("临时数据库恢复失败，请重试", e);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * The existence check runs before locking. The source is copied to a side file before the
     * current files are deleted, so a failed copy leaves the existing database in place. Rename is
     * tried first; if it fails, the side file is copied over the target and then removed.
     */
    @WorkerThread
    public void restoreFromFile(File file) throws IOException,
            SQLiteNotCloseException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getName() + "Not Found");
        }

        mWriteLock.lock();
        try {
            closeDatabase();

            File dst = new File(mDatabasePath, DATABASE_NAME);
            File tmp = new File(mDatabasePath, "mymoney_temp.sqlite");

            // 拷贝临时文件
            FileUtils3.copyFile(file, tmp);

            // 删除原有的数据文件
            deleteDatabaseFiles();

            // 重命名临时文件为新的数据文件
            if (!tmp.renameTo(dst)) {
                // 重命名失败，则用拷贝的方式
                FileUtils3.copyFile(tmp, dst);
                tmp.delete();
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Closes the database so every committed change is in the main file, then returns DigestUtil's
     * digest of that file.
     */
    @WorkerThread
    public String computeHash() throws SQLiteNotCloseException {
        mWriteLock.lock();
        try {
            File file = new File(mDatabasePath, "mymoney.sqlite");

            closeDatabase();
            return DigestUtil.digestFile(file);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Holds rows in one flat row-major array: cell (row, column) lives at row*columnCount+column.
     * rowCount, which getCount reports, tracks how many rows are filled, while values may be
     * longer. The current row comes from AbstractCursor's mPos.
     */
    public static class MemoryCursor extends AbstractCursor {
        public final String[] columnNames;
        public final int columnCount;
        public int rowCount = 0;
        public Object[] values;

        public MemoryCursor(String[] columnNames, int initRows) {
            this.columnNames = columnNames;
            columnCount = columnNames.length;
            // At least one row of capacity is allocated, even for an empty result.
            if (initRows < 1) {
                initRows = 1;
            }
            values = new Object[columnCount * initRows];
        }

        public static int getRowCount(MemoryCursor c) {
            return c.rowCount;
        }

        public static int getColumnCount(MemoryCursor c) {
            return c.columnCount;
        }

        public static Object[] getValues(MemoryCursor c) {
            return c.values;
        }

        /**
         * Clears every slot after closing, so the row objects can be collected even while the
         * cursor itself is still referenced.
         */
        @Override
        public void close() {
            super.close();
            Arrays.fill(this.values, 0, this.values.length, null); // help
            // GC
        }

        /**
         * Rejects rows of the wrong width, then appends at the next free slot. With 3 columns and
         * 2 rows already stored, the new row goes to slots 6 to 8 after capacity 9 is ensured.
         */
        public void addRow(Object[] columnValues) {
            if (columnValues.length != columnCount) {
                throw new IllegalArgumentException(
                        "columnNames.length = "
                                + columnCount
                                + ", columnValues.length = "
                                + columnValues.length);
            }
            int start = rowCount++ * columnCount;
            ensureCapacity(start + columnCount);
            System.arraycopy(columnValues, 0, values, start, columnCount);
        }

        /**
         * Grows by doubling, or straight to size when doubling is not enough; for example, length
         * 6 needing 9 becomes 12. The old slots are copied over.
         */
        public final void ensureCapacity(int size) {
            if (size > values.length) {
                int oldCapacity = values.length;
                int newCapacity = oldCapacity * 2;
                if (newCapacity < size) {
                    newCapacity = size;
                }
                Object[] newValues = new Object[newCapacity];
                System.arraycopy(values, 0, newValues, 0, oldCapacity);
                values = newValues;
            }
        }

        /**
         * Checks the column range and that the position is on a stored row. Before the first
         * moveToNext, mPos is -1 and this throws.
         */
        public final Object getValueAt(int column) {
            if (column < 0 || column >= columnCount) {
                throw new CursorIndexOutOfBoundsException("Requested column: "
                        + column + ", # of columns: " + columnCount);
            }
            if (mPos < 0) {
                throw new CursorIndexOutOfBoundsException("Before first row.");
            }
            if (mPos >= rowCount) {
                throw new CursorIndexOutOfBoundsException("After last row.");
            }
            return values[mPos * columnCount + column];
        }

        // //////////////////////////////////////////////////////
        // Implementation of AbstractCursor

        @Override
        public String[] getColumnNames() {
            return columnNames;
        }

        @Override
        public int getCount() {
            return rowCount;
        }

        @Override
        public boolean isNull(int column) {
            return getValueAt(column) == null;
        }

        /**
         * A null value reads as 0 and a Number converts directly. Any other value is parsed from
         * its text, so a non-numeric string throws NumberFormatException.
         */
        @Override
        public double getDouble(int column) {
            Object value = getValueAt(column);
            if (value == null) {
                return 0;
            } else if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            return Double.parseDouble(value.toString());
        }

        @Override
        public float getFloat(int column) {
            Object value = getValueAt(column);
            if (value == null) {
                return 0;
            } else if (value instanceof Number) {
                return ((Number) value).floatValue();
            }
            float floatValue = 0;
            try {
                floatValue = Float.parseFloat(value.toString());
            } catch (NumberFormatException e) {
                floatValue = (float) getDouble(column);
            }
            return floatValue;
        }

        /**
         * Text that does not parse as int is retried through getLong and narrowed, so "3000000000"
         * becomes (int) 3000000000L = -1294967296. Text that is not a whole number, such as "1.5",
         * still throws from Long.parseLong.
         */
        @Override
        public int getInt(int column) {
            Object value = getValueAt(column);
            if (value == null) {
                return 0;
            } else if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            int intValue = 0;
            try {
                intValue = Integer.parseInt(value.toString());
            } catch (NumberFormatException e) {
                intValue = (int) getLong(column);
            }
            return intValue;
        }

        @Override
        public long getLong(int column) {
            Object value = getValueAt(column);
            if (value == null) {
                return 0;
            } else if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            return Long.parseLong(value.toString());
        }

        /**
         * Uses the same fallback as getInt, so "70000" becomes (short) 70000 = 4464.
         */
        @Override
        public short getShort(int column) {
            Object value = getValueAt(column);
            if (value == null) {
                return 0;
            } else if (value instanceof Number) {
                return ((Number) value).shortValue();
            }
            short shortValue = 0;
            try {
                shortValue = Short.parseShort(value.toString());
            } catch (NumberFormatException e) {
                shortValue = (short) getLong(column);
            }
            return shortValue;
        }

        /**
         * A null value stays null. A blob byte[] yields the array's Object.toString, not its
         * contents.
         */
        @Override
        public String getString(int column) {
            Object value = getValueAt(column);
            if (value == null) {
                return null;
            }
            return value.toString();
        }

    }
}
