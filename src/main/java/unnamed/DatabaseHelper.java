/*
 * Opens prepared SQLite files, with one cached helper per absolute path. getDatabase checks the
 * file, lets DatabaseFileHelper prepare it when it is not ready, reads its key bytes and opens it
 * writable; if opening reaches onCreate, the file is deleted and the open is retried. Upgrades
 * take the stored version from t_metadata or from SQLite's own version and pass the range to the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.zenlanix.lib.base.R;
import com.beltezo.base.sqlite.exception.DatabaseCreateException;

import java.util.Collections;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
  /**
   * A cache keyed by the absolute path of directory plus name; this class never removes entries.
   */
  public static final Map<String, DatabaseHelper> instances = Collections.synchronizedMap(new HashMap<>());
  public Resources resources;
  public String directory;
  public String filePath;
  public String databaseName;
  public DatabaseUpgradeListener upgradeHandler;

  public byte[] key = new byte[16];

  /**
   * When set, the version is read from SQLite's own database version instead of t_metadata.
   */
  public boolean useDatabaseVersion;

  public static synchronized DatabaseHelper getInstance(final Context context, final String databaseName, final String directory, DatabaseUpgradeListener upgradeHandler, final boolean useDatabaseVersion) {
    // Two calls naming the same file get the same helper even if their listener or
    // useDatabaseVersion differ; the values from the first call are kept.
    String key = new File(directory, databaseName).getAbsolutePath();
    DatabaseHelper singlton = instances.get(key);

    if (singlton == null) {
      singlton = new DatabaseHelper(context, databaseName, directory, upgradeHandler, useDatabaseVersion);
      instances.put(key, singlton);
    }

    return singlton;
  }

  public DatabaseHelper(Context context, String databaseName, String directory, DatabaseUpgradeListener upgradeHandler, boolean useDatabaseVersion) {
    // The listener's version is passed as the target version, so it becomes the newVersion that
    // SQLiteOpenHelper hands to onUpgrade.
    super(context, new File(directory, databaseName).getAbsolutePath(), null, upgradeHandler.getVersion());

    this.resources = context.getResources();

    this.databaseName = databaseName;
    this.directory = directory;
    this.upgradeHandler = upgradeHandler;
    this.useDatabaseVersion = useDatabaseVersion;

    this.filePath = new File(directory, databaseName).getAbsolutePath();
  }

  public synchronized SQLiteDatabase getDatabase() {
    return openDatabase(0);
  }

  public final SQLiteDatabase openDatabase(int attemptTime) {
    // check database file
    if (!DatabaseFileHelper.isDatabaseFileReady(directory, filePath)) {
      super.close();

      DatabaseFileHelper.prepareDatabaseFile(directory, filePath, resources, databaseName);

      upgradeHandler.logInfo("MyMoneyFroyoSQLiteOpenHelper", "getDatabase, prepare database success");
    }

    DatabaseFileHelper.readKey(filePath, key);
    try {
      return getWritableDatabase();
    } catch (final DatabaseCreateException e) {
      // getDatabase starts attemptTime at 0, so attempts 0 to 3 run, four opens in all, before the
      // exception is rethrown.
      if (attemptTime >= 3) {
        // Posted to the main looper so the toast runs on the UI thread, whichever thread is
        // opening.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            ToastUtils.show(ResourceUtils.getString(R.string.copy_database_fail_tips));
          }
        });

        throw e;
      }

      LogHelper.logDetailed("", "base", "MyMoneyFroyoSQLiteOpenHelper", "sql file :" + new File(filePath).length());

      try {
        // A failed delete is ignored; the next attempt still rechecks the file and prepares it if
        // needed.
        SQLiteDatabase.deleteDatabase(new File(filePath));
      } catch (Exception ignored) {
      }

      return openDatabase(attemptTime + 1);
    }
  }

  public final int readVersion(SQLiteDatabase db) {
    if (useDatabaseVersion) {
      return db.getVersion();
    } else {
      Cursor cursor = null;
      try {
        cursor = db.rawQuery("select database_version from t_metadata", null);
        return cursor.moveToNext() ? cursor.getInt(cursor.getColumnIndex("database_version")) : -1;
      } finally {
        if (cursor != null) cursor.close();
      }
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // SQLiteOpenHelper calls onCreate for a database whose version is 0, which here means the file
    // was not a prepared copy. Throwing makes openDatabase delete the file and retry.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        ToastUtils.show(ResourceUtils.getString(R.string.copy_database_fail_tips));
      }
    });

    throw new DatabaseCreateException("copy database fail, accessed database onCreate");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    int newOldVersion = readVersion(db);
    // The stored version wins over SQLite's oldVersion: if SQLite reports 5 while t_metadata holds
    // 7, migration runs from 7 to newVersion.
    if (newOldVersion != oldVersion) {
      oldVersion = newOldVersion;
    }

    if (DebugConfig.isDebug()) {
      upgradeHandler.logInfo("MyMoneyFroyoSQLiteOpenHelper", "执行数据库升级，当前用户的数据库版本为：" + oldVersion + "需要升级到：" + upgradeHandler.getVersion());
    }

    upgradeHandler.migrate(db, oldVersion, newVersion);
  }
}
