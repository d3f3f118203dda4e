/*
 * Hands out one provider per database path, and each provider lazily builds and caches five DAO
 * objects over the same open options. getInstance keys providers by options.getPath2(). Each
 * getter looks its DAO up in daoCache under a fixed key and creates it under a lock on the
 * provider the first time. Later calls for the same path and key return the same objects.
 */
package unnamed;

import com.beltezo.sync.core.dao.SyncLogsDao;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SyncDaoProvider {
    /**
     * A static registry keyed by getPath2(). The synchronized map makes each single get or put
     * thread-safe, and getInstance adds a lock so that the check-then-put runs once per path.
     */
    public static final Map<String, SyncDaoProvider> instances = Collections.synchronizedMap(new HashMap<>());
    public SQLiteManager.OpenOptions config;
    /**
     * Maps fixed string keys to DAO objects of different types. Each getter casts what it reads,
     * so a key must only ever hold the type its getter expects.
     */
    public Map<String, Object> daoCache;

    public SyncDaoProvider(SQLiteManager.OpenOptions openOptions) {
        this.config = openOptions;
        this.daoCache = new ConcurrentHashMap<>();
    }

    /**
     * The first caller for a path fixes the OpenOptions for that path. A later call with different
     * options but the same getPath2() gets the earlier provider, along with its config.
     */
    public static final SyncDaoProvider getInstance(SQLiteManager.OpenOptions options) {
        SyncDaoProvider syncDaoProvider = instances.get(options.getPath2());
        if (syncDaoProvider == null) {
            // Rechecks after taking the lock, so two threads racing on a new path still create
            // only one provider. The lock is on DaoManager.class and is shared with any other code
            // that locks that class.
            synchronized (DaoManager.class) {
                syncDaoProvider = instances.get(options.getPath2());
                if (syncDaoProvider == null) {
                    syncDaoProvider = new SyncDaoProvider(options);
                    instances.put(options.getPath2(), syncDaoProvider);
                }
            }
        }
        return syncDaoProvider;
    }

    public final StringSetStore getSyncPhotoDao() {
        // Like the getters below this one locks on this provider, so only one PhotoSyncDaoImpl
        // is built per path.
        StringSetStore dao = (StringSetStore) daoCache.get("syncPhotoDao");
        if (dao == null) {
            synchronized (this) {
                dao = (StringSetStore) daoCache.get("syncPhotoDao");
                if (dao == null) {
                    dao = new PhotoSyncDaoImpl(config);
                    daoCache.put("syncPhotoDao", dao);
                }
            }
        }
        return dao;
    }

    public final SyncJsonTransport getPartialSyncDao() {
        SyncJsonTransport dao = (SyncJsonTransport) daoCache.get("partialSyncDao");
        if (dao == null) {
            synchronized (this) {
                dao = (SyncJsonTransport) daoCache.get("partialSyncDao");
                if (dao == null) {
                    dao = new TableSyncHandler(config);
                    daoCache.put("partialSyncDao", dao);
                }
            }
        }
        return dao;
    }

    public final SyncConfigStore getSyncConfigDao() {
        SyncConfigStore dao = (SyncConfigStore) daoCache.get("syncConfigDao");
        if (dao == null) {
            synchronized (this) {
                dao = (SyncConfigStore) daoCache.get("syncConfigDao");
                if (dao == null) {
                    dao = new ProfileDao(config);
                    daoCache.put("syncConfigDao", dao);
                }
            }
        }
        return dao;
    }

    public final SyncLogsDao getSyncLogsDao() {
        SyncLogsDao dao = (SyncLogsDao) daoCache.get("syncLogsDao");
        if (dao == null) {
            synchronized (this) {
                dao = (SyncLogsDao) daoCache.get("syncLogsDao");
                if (dao == null) {
                    dao = new SyncLogDao(config);
                    daoCache.put("syncLogsDao", dao);
                }
            }
        }
        return dao;
    }

    /**
     * Builds a SyncDataManager under the key syncCheckDao. As in every getter, the first read runs
     * without the lock because daoCache is a ConcurrentHashMap, and the lock is taken only when
     * the entry is missing.
     */
    public final PlaybackController getSyncCheckDao() {
        PlaybackController dao = (PlaybackController) daoCache.get("syncCheckDao");
        if (dao == null) {
            synchronized (this) {
                dao = (PlaybackController) daoCache.get("syncCheckDao");
                if (dao == null) {
                    dao = new SyncDataManager(config);
                    daoCache.put("syncCheckDao", dao);
                }
            }
        }
        return dao;
    }
}
