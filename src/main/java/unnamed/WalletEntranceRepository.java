/*
 * Supplies wallet entrance data from a per-account string cache and from the finance API.
 * fetchEntrance sends a head/body JSON request. On a valid response it derives flags, stores
 * related settings, and caches the result as JSON. loadCachedEntrance reads either that cache or
 * the sqsy cache, chosen by isShowTab. Cache keys end with the current account name, so each
 * account reads only its own entry.
 */
package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import android.text.TextUtils;

import com.beltezo.base.WalletEntrance;
import com.beltezo.cache.RxCacheUniqueName;
import com.beltezo.vendor.http.Networker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包入口数据 Repository
 */
public class WalletEntranceRepository {
    /**
     * The cache is created when the repository is constructed, so BaseApplication.application must
     * already be set by then.
     */
    public CacheKey cache = RxCacheManager.createCache(BaseApplication.application, RxCacheUniqueName.WALLET_ENTRANCE_CACHE.getCacheName());

    public WalletEntrance loadCachedEntrance(boolean isShowTab) {
        WalletEntrance walletEntrance = new WalletEntrance();
        String json = null;
        if (isShowTab) {
            json = cache.getString("key_sqsy_wallet_data_cache_" + AccountManager.getAccountName());
        } else {
            json = cache.getString("key_wallet_data_cache_" + AccountManager.getAccountName());
        }
        try {
            // A missing or unparsable cache entry leaves the empty WalletEntrance created above in
            // place.
            if (!TextUtils.isEmpty(json)) {
                walletEntrance = JsonUtils3.fromJson(WalletEntrance.class, json);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "WalletEntranceRepository", e);
        }
        return walletEntrance;
    }

    public Observable<WalletEntrance> fetchEntrance(String enterStyle) {
        final FinanceApi api = Networker.createService(FinanceServerUrls.getSsjAppUrl(), FinanceApi.class);
        return api.getEntranceData(0, buildRequestParams(enterStyle))
                .map(new Function<WalletEntrance, WalletEntrance>() {
                    @Override
                    public WalletEntrance apply(WalletEntrance walletEntrance) throws Exception {
                        // A response is valid only if it and its data are non-null and succeed is
                        // true. Otherwise an empty WalletEntrance replaces it and nothing is
                        // cached, so the previous cache entry survives.
                        boolean valid = walletEntrance != null
                                && walletEntrance.data != null
                                && walletEntrance.succeed;
                        if (valid) {
                            fillFields(walletEntrance);
                            // Only the non-tab key is written here. The sqsy key is written only
                            // through saveSqsyWalletCache.
                            saveWalletCache(JsonUtils3.toJson(WalletEntrance.class, walletEntrance));
                        } else {
                            LogHelper.logDetailed("投资", "base", "WalletEntranceRepository", "钱包入口数据获取失败");
                            walletEntrance = new WalletEntrance();
                        }
                        return walletEntrance;
                    }

                    public final void fillFields(WalletEntrance walletEntrance) {
                        // The flags come from string codes. "1" means true for mIsbank,
                        // mIsActivity, useCustomColor and isNative. mAccountType is searched for
                        // P2P and FIXIN_CUSTODY, so a value containing both sets p2pAccountActive
                        // and custody.
                        walletEntrance.accountActive = "1".equals(walletEntrance.data.mIsbank);
                        walletEntrance.p2pAccountActive = walletEntrance.data.mAccountType.contains("P2P");
                        walletEntrance.custody = walletEntrance.data.mAccountType.contains("FIXIN_CUSTODY");
                        // On every valid fetch, the P2P status is stored as 1 or 0 and the
                        // open-account URL is saved as well.
                        P2POpenAccountHelper.setOpenAccountStatus(walletEntrance.p2pAccountActive ? 1 : 0);
                        walletEntrance.doingActivity = "1".equals(walletEntrance.data.mIsActivity);
                        walletEntrance.moneyHidden = !AccountInfoPrefs.isWalletMoneyVisible();
                        walletEntrance.extraFlag   = "1".equals(walletEntrance.data.useCustomColor);
                        CommonPreferences.setP2pOpenAccountUrl(walletEntrance.data.mOpenAccountUrl);
                        walletEntrance.h5Wallet = "1".equals(walletEntrance.data.isNative);
                    }
                });
    }

    public final Map<String, String> buildRequestParams(String style) {
        JSONObject params = new JSONObject();
        try {
            JSONObject headParams = new JSONObject();
            JSONObject bodyParams = new JSONObject();
            // For style QBNONE the body stays empty, giving {"head":{},"body":{}}. Any other value
            // gives a body of {"enterStyle":style}.
            if (!"QBNONE".equals(style)) {
                bodyParams.put("enterStyle", style);
            }
            params.put("head", headParams);
            params.put("body", bodyParams);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "WalletEntranceRepository", e);
        }
        Map<String, String> requestParams = new HashMap<>();
        // The whole JSON is sent as one string under the params key.
        requestParams.put("params", params.toString());
        return requestParams;
    }

    public void saveSqsyWalletCache(String json) {
        String key = "key_sqsy_wallet_data_cache_" + AccountManager.getAccountName();
        cache.putString(key, json);
    }

    public final void saveWalletCache(String json) {
        String key = "key_wallet_data_cache_" + AccountManager.getAccountName();
        cache.putString(key, json);
    }
}
