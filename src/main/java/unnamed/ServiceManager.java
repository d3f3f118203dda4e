/*
 * Process-wide registry that lazily creates and caches the global database's service objects under
 * fixed names. Each getter looks up its key in a synchronized map, builds the implementation from
 * the shared open options on a miss, and stores it. The constructor fills those options for an
 * encrypted database named global.data under databases/global/, with debug off.
 */
package unnamed;


import com.beltezo.book.db.service.global.GlobalMessageService;
import com.beltezo.book.db.service.global.impl.GlobalMessageServiceImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 按名称懒加载并缓存全局数据库相关的Service
 */
public class ServiceManager {
    public static final ServiceManager INSTANCE = new ServiceManager();
    /**
     * Every getter passes this one object, so all services open the database with identical
     * settings.
     */
    public final SQLiteManager.OpenOptions config;
    public Map<String, Object> services;

    public ServiceManager() {
        // The synchronized wrapper makes each single get or put atomic.
        services = Collections.synchronizedMap(new HashMap<String, Object>());

        config = new SQLiteManager.OpenOptions();
        config.encrypted = true;
        // BaseApplication.context must already be set when this class initializes, because
        // INSTANCE is built in a static field.
        config.context = BaseApplication.context;
        config.name = "global.data";
        config.debug = false;
        // The global database keeps its own schema version and upgrade steps.
        config.logger = new BookDatabaseCallback();
        config.setPath(getDatabasePath());
    }

    public static String getDatabasePath() {
        // The result is SQLiteManager's directory followed directly by databases/global/, with no
        // separator inserted between them.
        return SQLiteManager.getDatabaseDir(BaseApplication.context) + "databases/global/";
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public StockService getStockService() {
        String name = "stockService";
        // The cast to the concrete class means any other type cached under the same key throws
        // ClassCastException, so keys must differ across getters.
        StockRecordServiceImpl service =
                (StockRecordServiceImpl) services.get(name);
        if (service == null) {
            // On a miss, the service is built and cached, and later calls return that same object.
            service = new StockRecordServiceImpl(config);
            services.put(name, service);
        }
        return service;
    }

    public UserRecordService getUserService() {
        String name = "userService";
        AccountRepository3 service =
                (AccountRepository3) services.get(name);
        if (service == null) {
            service = new AccountRepository3(config);
            services.put(name, service);
        }
        return service;
    }


    /**
     * The cached FundServiceImpl is returned through the ItemRepository type.
     */
    public ItemRepository getFundService() {
        String name = "fundService";
        FundServiceImpl service = (FundServiceImpl) services.get(name);
        if (service == null) {
            service = new FundServiceImpl(config);
            services.put(name, service);
        }
        return service;
    }

    public P2pService getP2pService() {
        String name = "p2pService";
        P2pServiceImpl service = (P2pServiceImpl) services.get(name);
        if (service == null) {
            service = new P2pServiceImpl(config);
            services.put(name, service);
        }
        return service;
    }

    public TemplateService getTemplateService() {
        String name = "templateService";
        FundStoreProxy service =
                (FundStoreProxy) services.get(name);
        if (service == null) {
            service = new FundStoreProxy(config);
            services.put(name, service);
        }
        return service;
    }

    public UserTaskDao getTaskService() {
        String name = "taskService";
        TaskServiceImpl service =
                (TaskServiceImpl) services.get(name);
        if (service == null) {
            service = new TaskServiceImpl(config);
            services.put(name, service);
        }
        return service;
    }

    public GlobalMessageService getMessageService() {
        String name = "messageService";
        GlobalMessageServiceImpl service =
                (GlobalMessageServiceImpl) services.get(name);
        if (service == null) {
            service = new GlobalMessageServiceImpl(config);
            services.put(name, service);
        }
        return service;
    }
}
