package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.beltezo.base.sqlite.exception.DatabaseDowngradeException;
import com.beltezo.base.sqlite.exception.DatabaseUpgradeException;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

public final class DaoManager {
    /**
     * One manager exists per path from getPath2(). A later config with the same path reuses the
     * first manager and keeps its config.
     */
    public static final Map<String, DaoManager> instances = Collections.synchronizedMap(new HashMap<String, DaoManager>());
    public Map<String, Object> daoCache = Collections.synchronizedMap(new HashMap<String, Object>());
    public SQLiteManager.OpenOptions config;

    public DaoManager(SQLiteManager.OpenOptions config) {
        this.config = config;
    }

    public static DaoManager getInstance(SQLiteManager.OpenOptions config) {
        DaoManager instance = instances.get(config.getPath2());
        if (instance == null) {
            // Checked again under the class lock, so two threads cannot each create a manager for
            // the same path.
            synchronized (DaoManager.class) {
                instance = instances.get(config.getPath2());
                if (instance == null) {
                    instance = new DaoManager(config);
                    instances.put(config.getPath2(), instance);
                }
            }
        }
        return instance;
    }

    /**
     * Creates a new upgrade listener on every call; nothing is cached. Book database upgrades
     * wait for DatabaseMigrator (see README); until then a book older than the current schema
     * (112) is refused.
     */
    public static DatabaseUpgradeListener createKeyValueStore(String name) {
        return new DatabaseUpgradeListener() {
            @Override
            public int getVersion() {
                return 112;
            }

            @Override
            public void migrate(SQLiteDatabase database, int oldVersion, int newVersion) throws DatabaseUpgradeException, DatabaseDowngradeException {
                if (oldVersion == -1 || oldVersion < newVersion) {
                    throw new DatabaseUpgradeException("数据库升级过程中出现错误");
                } else if (newVersion < oldVersion) {
                    throw new DatabaseDowngradeException("程序版本过低,请升级你的程序到最新版本.");
                }
                LogHelper.logMessage("", "base", "MaintainDaoImpl", "database not need upgrade");
            }

            @Override
            public void logInfo(String tag, String message) {
                LogHelper.logMessage("", "base", "MaintainDaoImpl", message);
            }

            @Override
            public void logError(String tag, Throwable t) {
                LogHelper.logException("", "base", tag, "database error", t);
            }
        };
    }

    public Cancelable getMetadataDao() {
        Cancelable metadataDao = (Cancelable) daoCache.get("metadataDao");
        if (metadataDao == null) {
            // All three getters lock this manager, so each DAO is created once per manager and
            // cached under its key.
            synchronized (DaoManager.this) {
                metadataDao = (Cancelable) daoCache.get("metadataDao");
                if (metadataDao == null) {
                    metadataDao = new DelegatingTask(this.config);
                    daoCache.put("metadataDao", metadataDao);
                }
            }
        }
        return metadataDao;
    }

    public SessionStore getProfileDao() {
        SessionStore profileDao = (SessionStore) daoCache.get("profileDao");
        if (profileDao == null) {
            synchronized (DaoManager.this) {
                profileDao = (SessionStore) daoCache.get("profileDao");
                if (profileDao == null) {
                    profileDao = new ProfileRepository(this.config);
                    daoCache.put("profileDao", profileDao);
                }
            }
        }
        return profileDao;
    }

    public SqliteDatabaseDao getSqliteDatabaseDao() {
        SqliteDatabaseDao sqliteDatabaseDao = (SqliteDatabaseDao) daoCache.get("sqliteDatabaseDao");
        if (sqliteDatabaseDao == null) {
            synchronized (this) {
                sqliteDatabaseDao = (SqliteDatabaseDao) daoCache.get("sqliteDatabaseDao");
                if (sqliteDatabaseDao == null) {
                    sqliteDatabaseDao = new DatabaseMaintenance(this.config);
                    daoCache.put("sqliteDatabaseDao", sqliteDatabaseDao);
                }
            }
        }
        return sqliteDatabaseDao;
    }

    public RecordDao4 getSyncResourceDao() {
        RecordDao4 syncResourceDao = (RecordDao4) daoCache.get("syncResourceDao");
        if (syncResourceDao == null) {
            synchronized (this) {
                syncResourceDao = (RecordDao4) daoCache.get("syncResourceDao");
                if (syncResourceDao == null) {
                    syncResourceDao = new SyncResourceDao(this.config);
                    daoCache.put("syncResourceDao", syncResourceDao);
                }
            }
        }
        return syncResourceDao;
    }
}
