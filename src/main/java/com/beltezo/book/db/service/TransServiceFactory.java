/*
 * Hands out one shared set of database service objects per SQLite directory. forBridge, or
 * ofCurrentBook which passes the current book, looks up a factory in the static factoryCache by
 * the directory from the context's open options. It creates the factory on first use and otherwise
 * rebinds it to the context just passed. Each getter then builds its service implementation once
 * per factory, stores it in serviceCache under a fixed string key, and on later calls rebinds that
 * cached instance to the factory's current bridge before returning it.
 */
package com.beltezo.book.db.service;

import unnamed.AccountBookManager;

import unnamed.SQLiteManager;
import unnamed.ServiceContext;
import com.beltezo.book.db.service.impl.AccountBudgetServiceImpl;
import com.beltezo.book.db.service.impl.AccountServiceImpl;
import com.beltezo.book.db.service.impl.AutoTransactionTemplateServiceImpl;
import com.beltezo.book.db.service.impl.BasicDataIconServiceImpl;
import com.beltezo.book.db.service.impl.CategoryBudgetServiceImpl;
import com.beltezo.book.db.service.impl.CategoryServiceImpl;
import com.beltezo.book.db.service.impl.CorporationBudgetServiceImpl;
import com.beltezo.book.db.service.impl.CorporationServiceImpl;
import com.beltezo.book.db.service.impl.CurrencyCodeServiceImpl;
import com.beltezo.book.db.service.impl.ImportHistoryServiceImpl;
import com.beltezo.book.db.service.impl.LocalRecentServiceImpl;
import com.beltezo.book.db.service.impl.MemberBudgetServiceImpl;
import com.beltezo.book.db.service.impl.NotificationServiceImpl;
import unnamed.PreferenceServiceImpl;
import unnamed.ReportNewServiceImpl;
import com.beltezo.book.db.service.impl.SettingServiceImpl;
import com.beltezo.book.db.service.impl.TagServiceImpl;
import com.beltezo.book.db.service.impl.TransactionListTemplateServiceImpl;
import unnamed.TransactionServiceImpl;
import com.beltezo.book.db.service.impl.TransactionTemplateServiceImpl;
import com.beltezo.book.db.service.impl.UsageCountServiceImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Not a singleton: forBridge keeps one instance per database directory, and the public constructor
 * can still make more outside that cache.
 */
public final class TransServiceFactory {

    /**
     * Holds the service each getter built, under that getter's own key. Among the getters each key
     * is used by exactly one, and that matters because a getter casts whatever it finds under its
     * key to its own interface and implementation class. A shared key would end in
     * ClassCastException.
     */
    public Map<String, Object> serviceCache = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * Context given to every service this factory builds or rebinds. forBridge overwrites it with
     * the most recent context for the same directory, so it reflects the last caller, not the
     * first.
     */
    public ServiceContext bridge;

    /**
     * One factory per SQLite directory, shared by the whole process; forBridge adds an entry the
     * first time it sees a directory.
     */
    public static final Map<String, TransServiceFactory> factoryCache = Collections.synchronizedMap(new HashMap<String, TransServiceFactory>());

    /**
     * Starts with an empty service cache; forBridge calls this for a directory not yet in
     * factoryCache and then reuses the instance for that directory.
     */
    public TransServiceFactory(ServiceContext bridge){
        this.bridge = bridge;
    }

    public static TransServiceFactory ofCurrentBook(){
        // The current book from AccountBookManager is passed as the context, so this returns null
        // under the same condition as forBridge.
        return forBridge(AccountBookManager.getInstance().getCurrentBook());
    }


    /**
     * Returns the cached factory for the context's database directory, or null when the context
     * has no SQLite open options. Example: a call with context A for directory D creates a factory
     * bound to A; a later call with context B for the same D returns that same factory, now bound
     * to B, and services fetched from it afterwards are rebound to B.
     */
    public static TransServiceFactory forBridge(ServiceContext bridge) {
        SQLiteManager.OpenOptions params = bridge.getSQLiteParams();
        // Without open options there is no directory to key on, so no factory is made or cached.
        if(params == null){
            return null;
        }

        // The unsynchronized first lookup keeps the common case, a known directory, off the class
        // lock.
        TransServiceFactory factory = factoryCache.get(params.getDirectory());
        if(factory == null){
            // Re-check under the class lock, so two threads that both missed the first lookup do
            // not each register a factory for the same directory. The second thread to enter finds
            // the first one's entry and only rebinds it.
            synchronized (TransServiceFactory.class){
                factory = factoryCache.get(params.getDirectory());
                if(factory == null){
                    factory = new TransServiceFactory(bridge);
                    factoryCache.put(params.getDirectory(), factory);
                }else {
                    // Another thread registered this directory between the two lookups; adopt its
                    // factory and point it at this caller's context.
                    factory.bridge = bridge;
                }
            }
        }else {
            // Known directory: the existing factory and its cached services are reused and only
            // the bridge changes.
            factory.bridge = bridge;
        }
        return factory;
    }
    /**
     * Shared by every getter below. The first call builds the implementation with the current
     * bridge and caches it under the key. Each later call returns the same instance after
     * setBusinessBridge hands it the current bridge, so a reference a caller kept from an earlier
     * call also moves to the latest context.
     */
    public AccountBudgetService getAccountBudgetService(){
        AccountBudgetService service = (AccountBudgetService)serviceCache.get("accountBudgetService");
        if(service == null){
            service = new AccountBudgetServiceImpl(bridge);
            serviceCache.put("accountBudgetService", service);
        }else{
            ((AccountBudgetServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    /**
     * Same build-once-then-rebind steps; every caller of this factory gets the same AccountService
     * object.
     */
    public AccountService getAccountService(){
        AccountService service = (AccountService)serviceCache.get("accountService");
        if(service == null){
            service = new AccountServiceImpl(bridge);
            serviceCache.put("accountService", service);
        }else{
            ((AccountServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public AutoTransactionTemplateService getAutoTransactionTemplateService(){
        AutoTransactionTemplateService service = (AutoTransactionTemplateService)serviceCache.get("autoTransactionTemplateService");
        if(service == null){
            service = new AutoTransactionTemplateServiceImpl(bridge);
            serviceCache.put("autoTransactionTemplateService", service);
        }else{
            ((AutoTransactionTemplateServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public BasicDataIconService getBasicDataIconService(){
        BasicDataIconService service = (BasicDataIconService)serviceCache.get("basicDataIconService");
        if(service == null){
            service = new BasicDataIconServiceImpl(bridge);
            serviceCache.put("basicDataIconService", service);
        }else{
            ((BasicDataIconServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public CategoryBudgetService getCategoryBudgetService(){
        // The key ends in New and so differs from the method name. Code that reads the public
        // serviceCache directly must use this exact string.
        CategoryBudgetService service = (CategoryBudgetService)serviceCache.get("categoryBudgetServiceNew");
        if(service == null){
            service = new CategoryBudgetServiceImpl(bridge);
            serviceCache.put("categoryBudgetServiceNew", service);
        }else{
            ((CategoryBudgetServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public CategoryService getCategoryService(){
        CategoryService service = (CategoryService)serviceCache.get("categoryService");
        if(service == null){
            service = new CategoryServiceImpl(bridge);
            serviceCache.put("categoryService", service);
        }else{
            ((CategoryServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public CorporationBudgetService getCorporationBudgetService(){
        CorporationBudgetService service = (CorporationBudgetService)serviceCache.get("corporationBudgetService");
        if(service == null){
            service = new CorporationBudgetServiceImpl(bridge);
            serviceCache.put("corporationBudgetService", service);
        }else{
            ((CorporationBudgetServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public CorporationService getCorporationService(){
        CorporationService service = (CorporationService)serviceCache.get("corporationService");
        if(service == null){
            service = new CorporationServiceImpl(bridge);
            serviceCache.put("corporationService", service);
        }else{
            ((CorporationServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public CurrencyCodeService getCurrencyCodeService(){
        CurrencyCodeService service = (CurrencyCodeService)serviceCache.get("currencyCodeService");
        if(service == null){
            service = new CurrencyCodeServiceImpl(bridge);
            serviceCache.put("currencyCodeService", service);
        }else{
            ((CurrencyCodeServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public ImportHistoryService getImportHistoryService(){
        ImportHistoryService service = (ImportHistoryService)serviceCache.get("importHistoryService");
        if(service == null){
            service = new ImportHistoryServiceImpl(bridge);
            serviceCache.put("importHistoryService", service);
        }else{
            ((ImportHistoryServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public LocalRecentService getLocalRecentService(){
        LocalRecentService service = (LocalRecentService)serviceCache.get("localRecentService");
        if(service == null){
            service = new LocalRecentServiceImpl(bridge);
            serviceCache.put("localRecentService", service);
        }else{
            ((LocalRecentServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public MemberBudgetService getMemberBudgetService(){
        MemberBudgetService service = (MemberBudgetService)serviceCache.get("memberBudgetService");
        if(service == null){
            service = new MemberBudgetServiceImpl(bridge);
            serviceCache.put("memberBudgetService", service);
        }else{
            ((MemberBudgetServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public NotificationService getNotificationService(){
        NotificationService service = (NotificationService)serviceCache.get("notificationService");
        if(service == null){
            service = new NotificationServiceImpl(bridge);
            serviceCache.put("notificationService", service);
        }else{
            ((NotificationServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    /**
     * PreferenceServiceImpl comes from a different package than most implementations here. The
     * rebind cast still needs the cached object to be that class, which holds because among the
     * getters only this one writes the preferenceService key.
     */
    public PreferenceService getPreferenceService(){
        PreferenceService service = (PreferenceService)serviceCache.get("preferenceService");
        if(service == null){
            service = new PreferenceServiceImpl(bridge);
            serviceCache.put("preferenceService", service);
        }else{
            ((PreferenceServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public ReportNewService getReportNewService(){
        ReportNewService service = (ReportNewService)serviceCache.get("reportNewService");
        if(service == null){
            service = new ReportNewServiceImpl(bridge);
            serviceCache.put("reportNewService", service);
        }else{
            ((ReportNewServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public SettingService getSettingService(){
        SettingService service = (SettingService)serviceCache.get("settingService");
        if(service == null){
            service = new SettingServiceImpl(bridge);
            serviceCache.put("settingService", service);
        }else{
            ((SettingServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public TagService getTagService(){
        TagService service = (TagService)serviceCache.get("tagService");
        if(service == null){
            service = new TagServiceImpl(bridge);
            serviceCache.put("tagService", service);
        }else{
            ((TagServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public TransactionListTemplateService getTransactionListTemplateService(){
        // Stored under superTransactionTemplateService rather than a key matching the method name;
        // direct readers of serviceCache must use this string.
        TransactionListTemplateService service = (TransactionListTemplateService)serviceCache.get("superTransactionTemplateService");
        if(service == null){
            service = new TransactionListTemplateServiceImpl(bridge);
            serviceCache.put("superTransactionTemplateService", service);
        }else{
            ((TransactionListTemplateServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public TransactionService getTransactionService(){
        TransactionService service = (TransactionService)serviceCache.get("transactionService");
        if(service == null){
            service = new TransactionServiceImpl(bridge);
            serviceCache.put("transactionService", service);
        }else{
            ((TransactionServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public TransactionTemplateService getTransactionTemplateService(){
        TransactionTemplateService service = (TransactionTemplateService)serviceCache.get("transactionTemplateService");
        if(service == null){
            service = new TransactionTemplateServiceImpl(bridge);
            serviceCache.put("transactionTemplateService", service);
        }else{
            ((TransactionTemplateServiceImpl) service).setBusinessBridge(bridge);
        }
        return service;
    }

    public UsageCountService getUsageCountService(){
        // The key is usedCountService, not a string matching the method name.
        UsageCountService service = (UsageCountService)serviceCache.get("usedCountService");
        if(service == null){
            service = new UsageCountServiceImpl(bridge);
            serviceCache.put("usedCountService", service);
        }else{
            ((UsageCountServiceImpl) service).setBusinessBridge(bridge);
        }
        // Same instance on every call for this factory, now tied to the current bridge.
        return service;
    }
}
