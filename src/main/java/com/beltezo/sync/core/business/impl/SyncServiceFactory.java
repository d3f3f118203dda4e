/*
 * Keeps one factory per database directory and, inside each factory, one lazily created instance
 * of each sync service. Callers get a factory through forBridge, or through getDefault, which
 * passes the current account book. A later call for the same directory swaps in the new context.
 * Each service getter then pushes the factory's current context into its cached service through
 * updateBridge before returning it.
 */
package com.beltezo.sync.core.business.impl;

import unnamed.AccountBookManager;

import unnamed.SQLiteManager;
import unnamed.ServiceContext;
import com.beltezo.sync.core.business.SyncCheckService;
import com.beltezo.sync.core.business.SyncConfigService;
import com.beltezo.sync.core.business.SyncLogsService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncServiceFactory {

    //每个数据库目录对应一个工厂
    public static final Map<String, SyncServiceFactory> factories = Collections
            .synchronizedMap(new HashMap<String, SyncServiceFactory>());
    //按名称缓存的service实例
    public Map<String, Object> services;
    /**
     * Replaced by forBridge when a factory is reused; read by each getter when creating or
     * refreshing a service.
     */
    public ServiceContext bridge;

    public SyncServiceFactory(ServiceContext accountBookVo) {
        services = new ConcurrentHashMap<>();
        this.bridge = accountBookVo;
    }

    public static SyncServiceFactory getDefault() {
        return forBridge(AccountBookManager.getInstance().getCurrentAccountBook());
    }

    public static SyncServiceFactory forBridge(ServiceContext businessBridge) {
        SQLiteManager.OpenOptions sQLiteParams = businessBridge.getSQLiteParams();
        // The first lookup is unlocked; on a miss the map is checked again under the class lock,
        // so two threads asking for the same directory end up sharing one factory.
        SyncServiceFactory instance = factories.get(sQLiteParams.getDirectory());
        if (instance == null) {
            synchronized (SyncServiceFactory.class) {
                instance = factories.get(sQLiteParams.getDirectory());
                if (instance == null) {
                    instance = new SyncServiceFactory(businessBridge);
                    factories.put(sQLiteParams.getDirectory(), instance);
                }
            }
        } else {
            // On a hit only the context is replaced, so services already handed out pick it up
            // only when fetched again through a getter.
            instance.bridge = businessBridge;
        }
        return instance;
    }

    public SyncCheckService getCheckService() {
        // Keyed by a fixed name: a miss creates the service with the current context, and a hit
        // refreshes the context of the cached instance.
        SyncCheckServiceImpl syncCheckService = (SyncCheckServiceImpl) this.services.get("syncCheckService");
        if (syncCheckService == null) {
            syncCheckService = new SyncCheckServiceImpl(this.bridge);
            this.services.put("syncCheckService", syncCheckService);
        } else {
            syncCheckService.updateBridge(this.bridge);
        }
        return syncCheckService;
    }

    public SyncConfigService getConfigService() {
        SyncConfigServiceImpl syncConfigService = (SyncConfigServiceImpl) this.services.get("syncConfigService");
        if (syncConfigService == null) {
            syncConfigService = new SyncConfigServiceImpl(this.bridge);
            this.services.put("syncConfigService", syncConfigService);
        } else {
            syncConfigService.updateBridge(this.bridge);
        }
        return syncConfigService;
    }

    public SyncLogsService getLogsService() {
        SyncLogsServiceImpl syncLogsService = (SyncLogsServiceImpl) this.services.get("syncLogsService");
        if (syncLogsService == null) {
            syncLogsService = new SyncLogsServiceImpl(this.bridge);
            this.services.put("syncLogsService", syncLogsService);
        } else {
            syncLogsService.updateBridge(this.bridge);
        }
        return syncLogsService;
    }
}
