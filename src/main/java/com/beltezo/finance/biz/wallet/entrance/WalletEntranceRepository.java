/*
 * Fetches the wallet entrance from the finance API, derives flag fields from the response data and
 * stores successful responses as JSON in a cache keyed by account name. Each account has two cache
 * slots: the regular one written by putWalletData and the sqsy one written by saveSqsyCache.
 * loadWalletCache reads either slot and parses it back, and buildParams produces the single params
 * form field sent with the request.
 */
package com.beltezo.finance.biz.wallet.entrance;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.base.WalletEntrance;
import unnamed.AccountManager;
import com.beltezo.cache.RxCacheUniqueName;
import com.beltezo.data.preference.AccountInfoPreferences;
import unnamed.CommonPreferences;
import com.beltezo.finance.base.FinanceHomeApi;
import com.beltezo.finance.config.FinanceServerUrlConfig;
import com.beltezo.finance.helper.P2POpenAccountHelper;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.http.util.HttpGsonUtil;
import unnamed.CacheKey;
import unnamed.RxCacheManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletEntranceRepository {

    public CacheKey rxCache;


    public WalletEntranceRepository() {
        // The cache object is looked up once by the WALLET_ENTRANCE_CACHE name and reused for
        // every read and write below.
        rxCache = RxCacheManager.getCache(BaseApplication.context,
                RxCacheUniqueName.WALLET_ENTRANCE_CACHE.getCacheName());
    }

    /**
     * 钱包入口数据
     *
     * @param enterStyle 钱包首页样式
     */
    public Observable<WalletEntrance> fetchWalletEntrance(String enterStyle) {
        return Networker.createApi(FinanceServerUrlConfig.getAppUrl(), FinanceHomeApi.class)
                .getEntranceData(0, buildParams(enterStyle))
                .map(new Function<WalletEntrance, WalletEntrance>() {
                    @Override
                    public WalletEntrance apply(WalletEntrance response) throws Exception {
                        // Only a non-null, successful response with data is filled in and cached;
                        // anything else becomes an empty WalletEntrance, so such failures reach
                        // subscribers as a normal item, while transport errors still propagate as
                        // errors.
                        if (response != null && response.mData != null && response.mSucceed) {
                            // Besides setting flags on the response, this writes the P2P
                            // open-account state and the open-account URL into global helpers on
                            // every successful fetch, and reads the money-visibility preference at
                            // that moment.
                            fillEntranceFields(response);
                            // Caching runs after the fields are filled, so the cached JSON already
                            // carries the derived flags.
                            putWalletData(HttpGsonUtil.toJson(WalletEntrance.class, response));
                            return response;
                        }
                        TLog.i("投资", "base", "WalletEntranceRepository", "钱包入口数据获取失败");
                        return new WalletEntrance();
                    }

                    /**
                     * 填充 WalletEntrance 的 is 字段
                     *
                     * @param response response
                     */
                    public final void fillEntranceFields(final WalletEntrance response) {
                        // 利滚利是否开通 1-开通
                        response.isAccountActive = "1".equals(response.mData.mIsbank);
                        // p2p是否开通
                        response.isP2PAccountActive = response.mData.mAccountType.contains("P2P");
                        // 是否委托过
                        response.isCustody = response.mData.mAccountType.contains("FIXIN_CUSTODY");
                        // 开户状态
                        P2POpenAccountHelper.setOpenAccountState(response.isP2PAccountActive ? 1 : 0);
                        // 是否有活动 1-有活动
                        response.doingActivity = "1".equals(response.mData.mIsActivity);
                        // 开关控制金额显示与隐藏
                        response.isMoneyHide = !AccountInfoPreferences.isShowMoney();
                        // 是否使用自定义颜色
                        response.isUseCustomColor = "1".equals(response.mData.useCustomColor);
                        // 保存开户信息Url
                        CommonPreferences.setOpenAccountUrl(response.mData.mOpenAccountUrl);
                        // 是否是H5版钱包
                        response.isH5Wallet = "1".equals(response.mData.isNative);
                    }
                });
    }

    public void saveSqsyCache(String data) {
        // The key includes the current account name, so each account has its own slot and
        // switching accounts reads a different entry.
        String key = "key_sqsy_wallet_data_cache_" + AccountManager.getAccountName();
        rxCache.putString(key, data);
    }

    /**
     * 缓存钱包数据
     */
    public final void putWalletData(String jsonResult) {
        String key = "key_wallet_data_cache_" + AccountManager.getAccountName();
        rxCache.putString(key, jsonResult);
    }

    /**
     * 获取缓存钱包数据
     */
    public WalletEntrance loadWalletCache(boolean sqsy) {
        // Returns a new default WalletEntrance when the chosen slot is empty or parsing throws, so
        // a cache miss and an unreadable entry look the same to callers.
        WalletEntrance walletEntrance = new WalletEntrance();
        String cachedString = "";
        if (sqsy) {
            String key = "key_sqsy_wallet_data_cache_" + AccountManager.getAccountName();
            cachedString = rxCache.getString(key);
        } else {
            String key = "key_wallet_data_cache_" + AccountManager.getAccountName();
            cachedString = rxCache.getString(key);
        }
        try {
            if (!TextUtils.isEmpty(cachedString)) {
                walletEntrance = HttpGsonUtil.fromJson(WalletEntrance.class, cachedString);
            }
        } catch (Exception e) {
            TLog.logException("", "base", "WalletEntranceRepository", e);
        }
        return walletEntrance;
    }

    /**
     * Example: enterStyle "A" yields one map entry, params =
     * {"head":{},"body":{"enterStyle":"A"}}; for QBNONE the body stays empty. A null enterStyle
     * also leaves the body empty, since JSONObject.put with a null value removes the key.
     */
    public final Map<String, String> buildParams(String enterStyle) {
        JSONObject param = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            if (!("QBNONE").equals(enterStyle)) {
                body.put("enterStyle", enterStyle);
            }
            param.put("head", new JSONObject());
            param.put("body", body);
        } catch (JSONException e) {
            TLog.logException("", "base", "WalletEntranceRepository", e);
        }
        Map<String, String> params = new HashMap<>();
        params.put("params", param.toString());
        return params;
    }
}
