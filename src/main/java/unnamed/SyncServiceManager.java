/*
 * Keeps one SyncServiceManager per database path, taken from the config's open options, and lazily
 * creates the sync check, config and logs services inside each. A later lookup for the same path
 * swaps in the newly passed config, and each service getter pushes the manager's current config
 * into a cached service before returning it. Callers therefore get shared service objects that
 * follow the latest config for that path.
 */
package unnamed;

import com.beltezo.sync.core.business.SyncConfigService;
import com.beltezo.sync.core.business.SyncLogsService;
import com.beltezo.sync.core.business.impl.SyncConfigServiceImpl;
import com.beltezo.sync.core.business.impl.SyncLogsServiceImpl;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SyncServiceManager {
    /**
     * Keyed by OpenOptions.getPath2(); synchronizedMap guards single get and put calls, while
     * creation is serialized by the class lock below.
     */
    public static final Map<String, SyncServiceManager> INSTANCES = Collections.synchronizedMap(new HashMap<String, SyncServiceManager>());

    /**
     * Each key maps to one concrete type, and the getters cast to it; storing another type under a
     * key makes that getter throw ClassCastException.
     */
    public Map<String, Object> services = new ConcurrentHashMap<>();

    public ServiceContext config;

    public SyncServiceManager(ServiceContext config) {
        this.config = config;
    }

    /**
     * Uses the account book that AccountBookManager reports as current.
     */
    public static SyncServiceManager getInstance() {
        return getInstance(AccountBookManager.getInstance().getCurrentBook());
    }


    /**
     * 返回管理对象
     *
     * @param config 配置
     * @return 返回对象
     */
    public static SyncServiceManager getInstance(ServiceContext config) {

        SQLiteManager.OpenOptions options = config.getOpenOptions();

        // Double-checked lookup: the unlocked read serves the common case, and the second read
        // under the class lock keeps two threads from each creating a manager for the same path.
        SyncServiceManager instance = INSTANCES.get(options.getPath2());
        if (instance == null) {
            synchronized (SyncServiceManager.class) {
                instance = INSTANCES.get(options.getPath2());
                if (instance == null) {
                    instance = new SyncServiceManager(config);
                    INSTANCES.put(options.getPath2(), instance);
                }
            }
        } else {
            // Only an existing manager gets the new config; a freshly created one already holds
            // it.
            instance.config = config;
        }

        return instance;
    }

    public BookSyncChecker getSyncCheckService() {

        // Created with the manager's config on first use; on reuse the config is re-applied so a
        // swapped config reaches the service.
        SyncSettingsPresenter instance = (SyncSettingsPresenter) services.get("syncCheckService");
        if (instance == null) {
            instance = new SyncSettingsPresenter(config);
            services.put("syncCheckService", instance);
        } else {
            instance.setAccountBook(this.config);
        }
        return instance;
    }

    public SyncConfigService getSyncConfigService() {
        // Same lazy create-or-refresh pattern as the check service, under the key
        // "syncConfigService".
        SyncConfigServiceImpl instance = (SyncConfigServiceImpl) services.get("syncConfigService");
        if (instance == null) {
            instance = new SyncConfigServiceImpl(config);
            services.put("syncConfigService", instance);
        } else {
            instance.setAccountBook(this.config);
        }
        return instance;
    }

    public SyncLogsService getSyncLogsService() {
        // Same lazy create-or-refresh pattern, under the key "syncLogsService".
        SyncLogsServiceImpl instance = (SyncLogsServiceImpl) services.get("syncLogsService");
        if (instance == null) {
            instance = new SyncLogsServiceImpl(config);
            services.put("syncLogsService", instance);
        } else {
            instance.setAccountBook(this.config);
        }
        return instance;
    }
}
