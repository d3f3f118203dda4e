/*
 * Opens a SQLite database that is expected to arrive as a prepared file rather than be built in
 * place. getInstance keeps one helper per absolute path. getDatabase prepares the file through
 * MyMoneySqliteHelper when it is absent, checks it and opens it writable. If the framework calls
 * onCreate, that method throws DatabaseCreateException, which openDatabase catches to delete the
 * file and try again. Upgrades read the stored version from the file and pass the work to
 * MaintainDao.
 */
package com.beltezo.base.sqlite;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;
import unnamed.DebugConfig;
import com.beltezo.base.sqlite.exception.DatabaseCreateException;
import com.beltezo.utils.ResUtil;
import com.ixterio.ui.toast.SuiToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class MyMoneySQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * Reused on every open and handed to checkDatabaseFile along with the path.
     */
    public byte[] buffer = new byte[16];
    public String dbName;
    public String dbPath;
    public String dbDir;
    public Resources resources;
    public MaintainDao maintainDao;
    public boolean useSystemVersion;
    public static final Map<String, MyMoneySQLiteOpenHelper> instances = Collections
            .synchronizedMap(new HashMap<String, MyMoneySQLiteOpenHelper>());

    public MyMoneySQLiteOpenHelper(Context context, String dbName,
            String dbDir, MaintainDao maintainDao, boolean useSystemVersion) {
        // The target version is taken from maintainDao once, at construction; the framework
        // compares it with the file's stored version to decide whether to call onUpgrade.
        super(context, new File(dbDir, dbName).getAbsolutePath(), null,
                maintainDao.getDatabaseVersion());
        this.resources = context.getResources();
        this.dbName = dbName;
        this.dbDir = dbDir;
        this.maintainDao = maintainDao;
        this.useSystemVersion = useSystemVersion;
        this.dbPath = new File(dbDir, dbName).getAbsolutePath();
    }

    /**
     * The first call for a path fixes its resources, MaintainDao and useSystemVersion. Later calls
     * for the same directory and name get that instance back and their own arguments are ignored.
     */
    public static synchronized MyMoneySQLiteOpenHelper getInstance(Context context,
            String dbName, String dbDir, MaintainDao maintainDao,
            boolean useSystemVersion) {
        String dbPath = new File(dbDir, dbName).getAbsolutePath();
        MyMoneySQLiteOpenHelper instance = instances.get(dbPath);
        if (instance == null) {
            instance = new MyMoneySQLiteOpenHelper(context, dbName, dbDir,
                    maintainDao, useSystemVersion);
            instances.put(dbPath, instance);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        return openDatabase(0);
    }

    /**
     * count is how many delete-and-retry rounds have already run, and callers start at 0. Example:
     * failures at counts 0, 1 and 2 each delete the file and recurse, and a failure at count 3
     * shows the toast and rethrows, so at most four opens are tried.
     */
    public final SQLiteDatabase openDatabase(int count) {
        if (!MyMoneySqliteHelper.isDatabaseExist(this.dbDir, this.dbPath)) {
            // Closes any database this helper still holds, so the next getWritableDatabase opens
            // the newly prepared file instead of a cached handle.
            super.close();
            MyMoneySqliteHelper.prepareDatabase(this.dbDir, this.dbPath, this.resources,
                    this.dbName);
            this.maintainDao.debug("MyMoneyFroyoSQLiteOpenHelper",
                    "getDatabase, prepare database success");
        }
        MyMoneySqliteHelper.checkDatabaseFile(this.dbPath, this.buffer);
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            return database;
        } catch (DatabaseCreateException e) {
            if (count >= 3) {
                // 多次重试后仍打不开，直接抛出异常
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        SuiToast.show(ResUtil.getString(R.string.copy_database_fail_tips));
                    }

                });
                throw e;
            }
            TLog.i("", "base", "MyMoneyFroyoSQLiteOpenHelper", "sql file :"
                    + new File(dbPath).length());
            // 删除被污染的数据库文件
            try {
                // Removes the database and its journal files so the recursive call finds no file
                // and prepares a fresh copy; errors from the delete are ignored.
                SQLiteDatabase.deleteDatabase(new File(dbPath));
            } catch (Exception ignore) {}
            // 重新复制数据库文件
            return openDatabase(count + 1);
        } catch (Exception e) {
            throw e;
        }
    }

    /*
     * 数据库应由复制得到，走到onCreate说明复制失败，抛出异常由openDatabase捕获后重新复制
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLiteOpenHelper calls this when the opened file reports version 0. The toast is posted
        // to the main looper before the throw.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                SuiToast.show(ResUtil.getString(R.string.copy_database_fail_tips));
            }

        });
        throw new DatabaseCreateException(
                "copy database fail, accessed database onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
            int newVersion) {
        // The framework's oldVersion is replaced by the version read from the file; newVersion is
        // still the one from maintainDao.
        oldVersion = readDatabaseVersion(database);
        if (DebugConfig.isDebug()) {
            this.maintainDao.debug("MyMoneyFroyoSQLiteOpenHelper",
                    "执行数据库升级，当前用户的数据库版本为：" + oldVersion + "需要升级到："
                            + this.maintainDao.getDatabaseVersion());
        }
        this.maintainDao.upgrade(database, oldVersion, newVersion);
    }

    public final int readDatabaseVersion(SQLiteDatabase db) {
        if (this.useSystemVersion) {
            return db.getVersion();
        }

        Cursor c = null;
        try {
            c = db.rawQuery("select database_version from t_metadata", null);
            while (c.moveToNext()) {
                return c.getInt(c.getColumnIndex("database_version"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }
}
