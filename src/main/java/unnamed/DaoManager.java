/*
 * Keeps one manager per database path and, within it, lazily creates and caches one instance of
 * each data access object, all built from the same open options. Each lookup reads the
 * synchronized map without a lock, then reads again under a lock before creating anything.
 * Concurrent callers therefore receive the same object.
 */
package unnamed;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

public final class DaoManager {
    /**
     * Keyed by the options' getPath2() value; the class object is the lock for creating entries.
     */
    public static final Map<String, DaoManager> instances = Collections.synchronizedMap(new HashMap<String, DaoManager>());
    public Map<String, Object> daoCache = Collections.synchronizedMap(new HashMap<String, Object>());
    public SQLiteManager.OpenOptions config;

    public DaoManager(SQLiteManager.OpenOptions config) {
        this.config = config;
    }

    public static DaoManager getInstance(SQLiteManager.OpenOptions config) {
        // If a manager already exists for this path, it is returned with its original options, and
        // the options passed now are ignored.
        DaoManager instance = instances.get(config.getPath2());
        if (instance == null) {
            synchronized (DaoManager.class) {
                // The map is read again under the lock, so a manager that another thread created
                // after the first read is reused rather than replaced.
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
     * Not cached: each call builds a new migrator for the given name.
     */
    public static DatabaseUpgradeListener createKeyValueStore(String name) {
        return new DatabaseMigrator(name);
    }

    public Cancelable getMetadataDao() {
        // Each getter caches under its own fixed key in daoCache and locks on this manager, so
        // creation in one manager does not wait on another manager's lock.
        Cancelable metadataDao = (Cancelable) daoCache.get("metadataDao");
        if (metadataDao == null) {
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

    public SyncResourceStore getSyncResourceDao() {
        SyncResourceStore syncResourceDao = (SyncResourceStore) daoCache.get("syncResourceDao");
        if (syncResourceDao == null) {
            synchronized (this) {
                syncResourceDao = (SyncResourceStore) daoCache.get("syncResourceDao");
                if (syncResourceDao == null) {
                    syncResourceDao = new SyncResourceDao(this.config);
                    daoCache.put("syncResourceDao", syncResourceDao);
                }
            }
        }
        return syncResourceDao;
    }
}
