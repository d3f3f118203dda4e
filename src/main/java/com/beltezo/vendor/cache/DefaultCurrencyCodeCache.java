/*
 * Keeps one default currency code per account-book database, keyed by the database path in a
 * static map. getInstance loads the code from the profile DAO the first time a path is requested,
 * holding a lock on the class so concurrent callers share one instance. Changing the code to a
 * different non-null value schedules an exchange-rate refresh through WidgetManager on the RxJava
 * io scheduler.
 */
package com.beltezo.vendor.cache;

import unnamed.AccountBookManager;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import unnamed.WidgetManager;
import unnamed.SQLiteManager;
import unnamed.ServiceContext;
import unnamed.DaoManager;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 帐本默认货币代码缓存
 */
public class DefaultCurrencyCodeCache {
    /**
     * Keyed by SQLiteManager.OpenOptions.getPath(); no method here removes entries.
     */
    public static final Map<String, DefaultCurrencyCodeCache> instances = new HashMap<>();
    public String currencyCode;

    public DefaultCurrencyCodeCache(String currencyCode){
        this.currencyCode = currencyCode;
    }

    /**
     * 获取帐本默认货币缓存
     */
    public static DefaultCurrencyCodeCache getDefaultInstance(){
        return getInstance(AccountBookManager.getInstance().getCurrentAccountBook().getSQLiteParams());
    }

    public static DefaultCurrencyCodeCache getInstance(SQLiteManager.OpenOptions sqLiteParams){
        // A null argument falls back to the current account book's database.
        if(sqLiteParams == null){
            sqLiteParams = AccountBookManager.getInstance().getCurrentAccountBook().getSQLiteParams();
        }

        String dir = sqLiteParams.getPath();
        // Lookup and creation run under one lock, so two threads asking for the same path get the
        // same instance and the profile is read once.
        synchronized (DefaultCurrencyCodeCache.class) {
            DefaultCurrencyCodeCache defaultCurrencyCodeCache = instances.get(dir);
            if (defaultCurrencyCodeCache == null) {
                String currencyCode = DaoManager.getInstance(sqLiteParams).getProfileDao().getLabel();
                defaultCurrencyCodeCache = new DefaultCurrencyCodeCache(currencyCode);
                instances.put(dir, defaultCurrencyCodeCache);
            }
            return defaultCurrencyCodeCache;
        }
    }

    public String getCurrencyCode(){
        // A null or empty code falls back to the literal "CNY".
        if(TextUtils.isEmpty(currencyCode)){
            return "CNY";
        }
        return currencyCode;
    }

    /**
     * 设置帐本默认货币代码并更新日汇率数据
     */
    public void setCurrencyCodeAndUpdate(final ServiceContext bridge, String currencyCode){
        // The new code is stored before the check, so it changes even when no refresh follows. No
        // refresh runs when the old code was null or equals the new one; e.g. CNY to USD schedules
        // one, USD to USD does not.
        String tmpCurrencyCode = this.currencyCode;
        this.currencyCode = currencyCode;
        if(tmpCurrencyCode == null || TextUtils.equals(tmpCurrencyCode, currencyCode)){
            return;
        }

        // The refresh runs asynchronously, so this method returns before it finishes; any
        // exception is logged, not propagated.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    WidgetManager.getInstance().updateExchange(bridge);
                } catch (Exception e) {
                    TLog.error("", "base", "DefaultCurrencyCodeCache", e);
                }
            }
        });

    }

    public void setCurrencyCode(String currencyCode){
        // Passes a null ServiceContext to WidgetManager.updateExchange when a refresh is
        // scheduled.
        setCurrencyCodeAndUpdate(null, currencyCode);
    }
}
