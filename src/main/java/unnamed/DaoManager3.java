/*
 * Hands out one DaoManager3 per database path and caches the DAOs created for that configuration.
 * getInstance looks up or creates the manager in a static map keyed by getPath2().
 * getAccountBookDao then creates at most one account-book DAO per manager. Both lookups use a
 * check, lock and re-check pattern over synchronized maps.
 */
package unnamed;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

public class DaoManager3 {
    public SQLiteManager.OpenOptions dbConfig;
    public Map<String, Object> daoCache;
    /**
     * Keyed by getPath2(), so two OpenOptions with the same path share one manager and the first
     * caller's dbConfig.
     */
    public static final Map<String, DaoManager3> instances = Collections.synchronizedMap(new HashMap());

    public DaoManager3(SQLiteManager.OpenOptions dbConfig) {
        this.dbConfig = dbConfig;
        this.daoCache = Collections.synchronizedMap(new HashMap());
    }

    public static DaoManager3 getInstance(SQLiteManager.OpenOptions dbConfig) {
        // The first read takes no lock, so the common case of an existing instance avoids the
        // monitor.
        DaoManager3 instance = (DaoManager3)instances.get(dbConfig.getPath2());
        if (instance == null) {
            synchronized(DaoManager.class) {
                // The second read inside the lock stops two threads that both missed above from
                // each creating and storing a manager for the same path.
                instance = (DaoManager3)instances.get(dbConfig.getPath2());
                if (instance == null) {
                    instance = new DaoManager3(dbConfig);
                    instances.put(dbConfig.getPath2(), instance);
                }
            }
        }

        return instance;
    }

    public AccountBookRepository2 getAccountBookDao() {
        // Cached under the fixed key "accountBookDao" and locked on this manager, so each path
        // gets exactly one DAO object.
        AccountBookRepository2 dao = (AccountBookRepository2)this.daoCache.get("accountBookDao");
        if (dao == null) {
            synchronized(this) {
                dao = (AccountBookRepository2)this.daoCache.get("accountBookDao");
                if (dao == null) {
                    dao = new AccountBookDaoImpl(this.dbConfig);
                    this.daoCache.put("accountBookDao", dao);
                }
            }
        }

        return dao;
    }
}
