/*
 * Keeps one registry per open database, keyed by the path from the context's open options. Each
 * registry lazily creates and caches one service object per fixed string key. getInstance(context)
 * finds or makes the registry for the context's path and rebinds it to that context. Every service
 * getter then builds its service on first call; on later calls it hands the cached service the
 * registry's current context before returning it. getDefault and getInstance() resolve the current
 * book through AccountBookManager.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ServiceRegistry {
    /**
     * Registries per database path, shared process-wide; the synchronized map covers single get
     * and put calls, and creation is additionally serialized on the class lock.
     */
    public static final Map<String, ServiceRegistry> instances = Collections.synchronizedMap(new HashMap());
    /**
     * Replaced whenever getInstance(context) returns this registry, so it holds the last context
     * passed in for this path.
     */
    public ServiceContext context;
    /**
     * Service cache keyed by fixed names; each key holds one concrete service type, which the
     * matching getter casts back to.
     */
    public Map<String, Object> services = Collections.synchronizedMap(new HashMap());

    public ServiceRegistry(ServiceContext context) {
        this.context = context;
    }

    /**
     * May return null, because getInstance(context) does so for a book whose open options are
     * null.
     */
    public static ServiceRegistry getDefault() {
        AccountBookManager manager = AccountBookManager.getInstance();
        return getInstance(manager.getCurrentBook());
    }

    /** The form many callers use: the registry of the current book (getDefault). */
    public static ServiceRegistry getInstance() {
        return getDefault();
    }

    /**
     * Double-checked lookup: the unlocked get serves the common case, and the second get under the
     * class lock keeps two threads from both creating a registry for one path. Every branch that
     * finds an existing registry swaps in the new context, so holders of that registry see it too.
     * With no open options, null is returned and nothing is cached.
     */
    public static ServiceRegistry getInstance(ServiceContext context) {
        SQLiteManager.OpenOptions recorder = context.getOpenOptions();
        if (recorder == null) {
            return null;
        } else {
            ServiceRegistry registry = (ServiceRegistry)instances.get(recorder.getPath2());
            if (registry == null) {
                synchronized(ServiceRegistry.class) {
                    registry = (ServiceRegistry)instances.get(recorder.getPath2());
                    if (registry == null) {
                        registry = new ServiceRegistry(context);
                        instances.put(recorder.getPath2(), registry);
                    } else {
                        // Another thread created the registry between the two lookups; it is still
                        // rebound to this caller's context.
                        registry.context = context;
                    }
                }
            } else {
                registry.context = context;
            }

            return registry;
        }
    }

    /**
     * Each getter has this shape. On a cache miss it builds the service with the current context
     * and stores it. On a hit it calls setContext, so a service built for an earlier context of
     * this path works on the latest one.
     */
    public AccountBudgetApi getAccountBudgetService() {
        AccountBudgetService service = (AccountBudgetService)this.services.get("accountBudgetService");
        if (service == null) {
            service = new AccountBudgetService(this.context);
            this.services.put("accountBudgetService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public AccountDao getAccountService() {
        AccountServiceImpl service = (AccountServiceImpl)this.services.get("accountService");
        if (service == null) {
            service = new AccountServiceImpl(this.context);
            this.services.put("accountService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    /**
     * autoTransactionTemplateService is a separate key from transactionTemplateService and
     * superTransactionTemplateService, so this getter never shares an instance with those.
     */
    public TemplateSource getAutoTransactionTemplateService() {
        TransactionTemplateProvider service = (TransactionTemplateProvider)this.services.get("autoTransactionTemplateService");
        if (service == null) {
            service = new TransactionTemplateProvider(this.context);
            this.services.put("autoTransactionTemplateService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public StringCallback getBasicDataIconService() {
        TextTagForwarder service = (TextTagForwarder)this.services.get("basicDataIconService");
        if (service == null) {
            service = new TextTagForwarder(this.context);
            this.services.put("basicDataIconService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    /**
     * Stored under categoryBudgetServiceNew; the get and put keys must match, or every call would
     * build a fresh service.
     */
    public BudgetDao getCategoryBudgetService() {
        CategoryBudgetService service = (CategoryBudgetService)this.services.get("categoryBudgetServiceNew");
        if (service == null) {
            service = new CategoryBudgetService(this.context);
            this.services.put("categoryBudgetServiceNew", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public CategoryDao getCategoryService() {
        CategoryServiceImpl service = (CategoryServiceImpl)this.services.get("categoryService");
        if (service == null) {
            service = new CategoryServiceImpl(this.context);
            this.services.put("categoryService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public BudgetRecordRepository getCorporationBudgetService() {
        CorporationBudgetServiceImpl service = (CorporationBudgetServiceImpl)this.services.get("corporationBudgetService");
        if (service == null) {
            service = new CorporationBudgetServiceImpl(this.context);
            this.services.put("corporationBudgetService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public CorporationDao getCorporationService() {
        CorporationServiceImpl service = (CorporationServiceImpl)this.services.get("corporationService");
        if (service == null) {
            service = new CorporationServiceImpl(this.context);
            this.services.put("corporationService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    /**
     * Cached under currencyCodeService and returned as a CurrencyLookup backed by
     * ExchangeRateService.
     */
    public CurrencyLookup getCurrencyCodeService() {
        ExchangeRateService service = (ExchangeRateService)this.services.get("currencyCodeService");
        if (service == null) {
            service = new ExchangeRateService(this.context);
            this.services.put("currencyCodeService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public ItemsProvider getImportHistoryService() {
        ItemListProvider service = (ItemListProvider)this.services.get("importHistoryService");
        if (service == null) {
            service = new ItemListProvider(this.context);
            this.services.put("importHistoryService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public BookDataSource getLocalRecentService() {
        LocalRecentService service = (LocalRecentService)this.services.get("localRecentService");
        if (service == null) {
            service = new LocalRecentService(this.context);
            this.services.put("localRecentService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public BudgetService getMemberBudgetService() {
        MemberBudgetServiceImpl service = (MemberBudgetServiceImpl)this.services.get("memberBudgetService");
        if (service == null) {
            service = new MemberBudgetServiceImpl(this.context);
            this.services.put("memberBudgetService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public CategoryCallback getNotificationService() {
        BudgetNotificationServiceImpl service = (BudgetNotificationServiceImpl)this.services.get("notificationService");
        if (service == null) {
            service = new BudgetNotificationServiceImpl(this.context);
            this.services.put("notificationService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public AccountBookConfig getPreferenceService() {
        PreferenceServiceImpl service = (PreferenceServiceImpl)this.services.get("preferenceService");
        if (service == null) {
            service = new PreferenceServiceImpl(this.context);
            this.services.put("preferenceService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    /**
     * Keyed reportNewService; callers see only the ReportQueryService interface of the cached
     * ReportNewServiceImpl.
     */
    public ReportQueryService getReportService() {
        ReportNewServiceImpl service = (ReportNewServiceImpl)this.services.get("reportNewService");
        if (service == null) {
            service = new ReportNewServiceImpl(this.context);
            this.services.put("reportNewService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public AccountBookView getSettingService() {
        AccountBookSettingService service = (AccountBookSettingService)this.services.get("settingService");
        if (service == null) {
            service = new AccountBookSettingService(this.context);
            this.services.put("settingService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public ProjectDao getTagService() {
        TagServiceImpl service = (TagServiceImpl)this.services.get("tagService");
        if (service == null) {
            service = new TagServiceImpl(this.context);
            this.services.put("tagService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    public SuperTransTemplateStore getSuperTransactionTemplateService() {
        SuperTransactionTemplateServiceImpl service = (SuperTransactionTemplateServiceImpl)this.services.get("superTransactionTemplateService");
        if (service == null) {
            service = new SuperTransactionTemplateServiceImpl(this.context);
            this.services.put("superTransactionTemplateService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    /**
     * Both this alias and getSuperTransactionTemplateService use the
     * superTransactionTemplateService key, so they return the same instance.
     */
    public SuperTransTemplateStore getTemplateService() {
        return getSuperTransactionTemplateService();
    }

    public TransactionQuery getTransactionService() {
        TransactionServiceImpl service = (TransactionServiceImpl)this.services.get("transactionService");
        if (service == null) {
            service = new TransactionServiceImpl(this.context);
            this.services.put("transactionService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    /**
     * Its own key gives it a cached instance separate from the auto and super template services.
     */
    public com.beltezo.book.db.service.TransactionTemplateService getTransactionTemplateService() {
        TransactionTemplateServiceImpl service = (TransactionTemplateServiceImpl)this.services.get("transactionTemplateService");
        if (service == null) {
            service = new TransactionTemplateServiceImpl(this.context);
            this.services.put("transactionTemplateService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }

    /**
     * Keyed usedCountService; the cached RecordLockGuard is returned through the TimestampCallback
     * interface.
     */
    public TimestampCallback getUsedCountService() {
        RecordLockGuard service = (RecordLockGuard)this.services.get("usedCountService");
        if (service == null) {
            service = new RecordLockGuard(this.context);
            this.services.put("usedCountService", service);
        } else {
            service.setContext(this.context);
        }

        return service;
    }
}
