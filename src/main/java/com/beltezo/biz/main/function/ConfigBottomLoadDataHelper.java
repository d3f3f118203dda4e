/*
 * Keeps one helper per configuration key. For that key, each helper reads the JSON from the widget
 * manager and copies any non-empty value into a separate RxCache store, so the last good value can
 * be used when the live configuration is empty. getFunctionData tries the live configuration
 * first, then the cached copy, then parses the result into a BottomBoardBean; enable() builds on
 * it. For the activity-center key, a missing or disabled result triggers a configuration refetch
 * plus a log of how the value was resolved, at most once per day and only while the network is
 * available.
 */
package com.beltezo.biz.main.function;

import android.text.TextUtils;

import com.beltezo.cache.RxCacheUniqueName;
import com.beltezo.data.kv.AppKv;

import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import unnamed.CacheKey;
import unnamed.RxCacheManager;
import io.reactivex.functions.Consumer;
import unnamed.WidgetManager;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.MainThreadScheduler;
import unnamed.IoSchedulerProvider;
import unnamed.NetworkUtils2;

public class ConfigBottomLoadDataHelper {

    private static final String TAG = "ConfigBottomLoadDataHelper";
    /**
     * Registry of helpers keyed by configuration key. Both the constructor and getInstance store
     * into it, so an instance is findable under its key as soon as it is created.
     */
    private static final Map<String, ConfigBottomLoadDataHelper> CACHE = Collections.synchronizedMap(new HashMap<String, ConfigBottomLoadDataHelper>());
    private static volatile CacheKey RX_CACHE;

    private final String mBmsKey;

    private ConfigBottomLoadDataHelper(String bmsKey) {
        this.mBmsKey = bmsKey;
        CACHE.put(bmsKey, this);
    }

    /**
     * Builds the RxCache store once, under the synchronized lock. If creation throws, the field
     * stays null and the next call tries again; until then, callers' get and put calls fail inside
     * their own try blocks.
     */
    private synchronized static CacheKey getCache() {
        if (RX_CACHE == null) {
            try {
                RX_CACHE = RxCacheManager.createCache(AppContextHolder.application, RxCacheUniqueName.CONFIG_BOTTOM_LOAD_DATA_CACHE.getCacheName());
            } catch (Exception e) {
            }
        }
        return RX_CACHE;
    }

    /**
     * Each shortcut returns the shared helper for one fixed configuration key.
     */
    public static ConfigBottomLoadDataHelper getDailySign() {
        return getInstance("bottomboard_daily_sign");
    }

    /**
     * 活动中心
     */
    public static ConfigBottomLoadDataHelper getCenterActivity() {
        return getInstance("bottomboard_activity_center");
    }

    public static ConfigBottomLoadDataHelper getCreditsCenter() {
        return getInstance("bottomboard_credits_center");
    }

    public static ConfigBottomLoadDataHelper getCreditWallet() {
        return getInstance("bottomboard_credit_wallet");
    }

    public static ConfigBottomLoadDataHelper getNewUser() {
        return getInstance("bottomboard_new_guide");
    }

    /**
     * Synchronized so that two threads asking for the same key receive the same instance. The put
     * here repeats the one already done in the constructor.
     */
    public static synchronized ConfigBottomLoadDataHelper getInstance(String bmsKey){
        ConfigBottomLoadDataHelper helper = CACHE.get(bmsKey);
        if(helper == null){
            helper = new ConfigBottomLoadDataHelper(bmsKey);
            CACHE.put(bmsKey,helper);
        }

        return helper;
    }

    /**
     * Unlike the other helpers, this never returns null: empty content yields a bean with no
     * fields set. The promotion value goes into content, and a missing enable defaults to 0, which
     * enable() treats as off.
     */
    private static BottomBoardBean handleResponse(String content) throws JSONException {
        BottomBoardBean bbsModel = new BottomBoardBean();
        if (!TextUtils.isEmpty(content)) {
            JSONObject jsonObject = new JSONObject(content);
            String title = jsonObject.optString("title"); // 标题
            String desc = jsonObject.optString("description"); // 描述
            String label = jsonObject.optString("promotion"); // 标签
            String url = jsonObject.optString("url"); // 链接
            int enable = jsonObject.optInt("enable", 0); // 开启状态

            bbsModel.setTitle(title);
            bbsModel.setContent(label);
            bbsModel.setDescription(desc);
            bbsModel.setUrl(url);
            bbsModel.setEnable(enable);
        }
        return bbsModel;
    }

    public boolean enable(){
        BottomBoardBean bean = getFunctionData();
        // True only when a bean was produced and its flag is non-zero. For example, JSON with
        // "enable":1 gives true; a parse failure leaves the bean null and gives false.
        return bean != null && bean.getEnable() != 0;
    }

    public String getCacheConfig(){
        String cacheConfig = null;

        try {
            // Reads only the separate cached copy written by getFunctionData, never the live
            // configuration. A null value and any failure both come back as an empty string.
            cacheConfig = getCache().get("config_bottom_item_" +mBmsKey,String.class);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }

        if(cacheConfig == null){
            cacheConfig = "";
        }

        return cacheConfig;
    }

    /**
     * 从BMS配置或独立缓存获取数据
     */
    public BottomBoardBean getFunctionData() {
        BottomBoardBean bbsModel = null;
        // Accumulates a trace of which source was used. It is only read by the activity-center
        // reporting block below.
        String infoStr = "";
        try {
            String content = WidgetManager.getInstance().getConfig(mBmsKey);
            // An empty live value falls back to the copy stored under "config_bottom_item_" plus
            // the key. A non-empty live value overwrites that copy, so the fallback always holds
            // the latest good configuration.
            if(TextUtils.isEmpty(content)){
                infoStr += "BMS缓存配置缺失；";
                content = getCache().get("config_bottom_item_" +mBmsKey,String.class);
            }else{
                getCache().put("config_bottom_item_" +mBmsKey,content);
                infoStr += "更新独立缓存配置；";
            }

            if(TextUtils.isEmpty(content)){
                infoStr += "独立缓存配置缺失；";
            }

            infoStr += "；处理配置=" + content;
            // Even when both sources are empty the result is a non-null bean. The result is null
            // only if an exception occurs, such as malformed JSON.
            bbsModel = handleResponse(content);
        } catch (Exception e) {
            infoStr += "；获取配置失败=" + e;

            LogHelper.logCaught("", "MyMoney", TAG, e);
        }

        // Diagnostics for the activity-center key only. All exceptions in this block are
        // swallowed, so reporting never changes the returned bean.
        if("bottomboard_activity_center".equals(mBmsKey)){
            try {
                AppKv appKv = AppKv.INSTANCE;
                long time = appKv.getReportActivityCenterBMSErrorTime();

                // Reports at most once per calendar day: the stored time is checked against today
                // and updated before the refetch, so later calls on the same day skip this block.
                if((bbsModel == null || bbsModel.getEnable() == 0)
                        && !DateUtil.isToday(time)
                        && NetworkUtils2.isNetworkAvailable(AppContextHolder.application)){
                    appKv.setReportActivityCenterBMSErrorTime(System.currentTimeMillis());

                    // Captures the trace, the bean, its enable flag and the null-key configuration
                    // in a final string that the error callback can use.
                    final String errorCtxMsg = infoStr + ("; data="+bbsModel+" : enable="+(bbsModel == null ? 0 : bbsModel.getEnable())+" : bms="+WidgetManager.getInstance().getConfig(null));

                    // Refetches the configuration on the IO scheduler. Success is ignored; only a
                    // failure is logged, together with the context message.
                    WidgetManager.getInstance()
                            .fetchConfig()
                            .subscribeOn(IoSchedulerProvider.getIo())
                            .observeOn(MainThreadScheduler.getMainScheduler())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogHelper.logInternalFull("", "MyMoney", TAG, errorCtxMsg+"; tryBmsFail="+throwable.getMessage(),null,null,true);
                                }
                            });

                    // Logged whether or not the refetch succeeds.
                    LogHelper.logDebug(TAG,errorCtxMsg);
                }
            } catch (Exception e) {
            }
        }

        return bbsModel;
    }


}
