/*
 * Manages the finance page's bottom tabs. fetchBottomTabs sends channel, client and version to the
 * server, and saveTabs filters the returned tag list and stores it as JSON in AppPreferences.
 * getTabItems later reads that cache, falling back to three built-in tabs, and initContainers
 * attaches a fragment to each tab. The static fetching flag keeps one request in flight, while
 * channelId from setChannelId is handed to the headline fragment.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.beltezo.finance.R;
import com.beltezo.finance.biz.market.ui.FinanceMarketFragment;
import com.beltezo.finance.biz.wallet.WalletDetailFragment;
import com.beltezo.finance.model.FinanceBottomTab;
import com.beltezo.finance.model.FinanceBottomTabItems;
import com.beltezo.vendor.http.Networker;
import com.beltezo.finance.config.FinanceGlobalUrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class FinanceBottomTabHelper {
    /**
     * Set before a request and cleared by both subscriber callbacks. While it is true,
     * fetchBottomTabs returns at once.
     */
    public static boolean fetching = false;
    /**
     * -1 until setChannelId is called, and again after release. Only initContainers reads it.
     */
    public static int channelId = -1;

    public static void setFetching(boolean b) {
        fetching = b;
    }

    public static boolean cacheTabs(ArrayList tabs) { return saveTabs(tabs); }

    /**
     * Tests the URL path without its leading slash: a path of "/headline" checks "headline" and
     * passes. An empty string or a path of just "/" is rejected.
     */
    public static boolean isSupportedUrl(String urlString) {
        if (!TextUtils.isEmpty(urlString)) {
            Uri uri = Uri.parse(urlString);
            String path = uri.getPath();
            String url = uri.getPath();
            if (path != null && path.length() > 1) {
                url = path.substring(1);
            }

            if (isSupportedTab(url)) {
                return true;
            }
        }
        return false;
    }

    public static void fetchBottomTabs() {
        if (fetching) return;

        fetching = true;

        Map<String, String> params = new HashMap<>();


        // This local String shadows the static int channelId, so the request sends the channel
        // from ChannelManager, not the value set by setChannelId.
        String channelId = ChannelManager.getChannelOrDefault();
        params.put("channelId", channelId);
        params.put("clientId","02");
        params.put("version", CommonUtil.getVersionName());
        FinanceApi financeApi = Networker.createService("", FinanceApi.class);
        // The URL from FinanceGlobalUrlConfig goes in as the first argument of getHomePageTabs.
        String devId = FinanceGlobalUrlConfig.getInstance().getHomePageTagsUrl();
        Observable<FinanceBottomTab> observable = financeApi.getHomePageTabs(devId, (RequestBody) RequestHelper.buildRequestBody(null, params, RequestBody.class));
        observable.subscribeOn(Schedulers.getIo())
                .map(new Function<FinanceBottomTab, Boolean>() {
                    @Override
                    public Boolean apply(FinanceBottomTab value) {
                        // A caching failure, such as a missing or mistyped "tags" entry, is logged
                        // and swallowed, and the step still yields true. Only request errors reach
                        // the error consumer, and both paths reset fetching.
                        try{
                            cacheTabs((ArrayList) value.data.get("tags"));
                        }
                        catch (Exception e){
                            LogHelper.logInfoDetailed("投资", "finance", "FinanceBottomTabHelper", e.getMessage());
                        }
                        return true;
                    }
                })
                .observeOn(Schedulers.getIo())
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Clearing the flag here, and in the error consumer, is what lets the next
                        // fetchBottomTabs call run.
                        setFetching(false);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setFetching(false);
                        LogHelper.logException("投资", "finance", "FinanceBottomTabHelper", "fetchBottomTabItems error", throwable);
                    }
                });
    }

    /**
     * initContainers creates new fragment instances, so each call returns tabs with fresh
     * containers.
     */
    public static List<FinanceBottomTabItems> getTabItems() {
        List<FinanceBottomTabItems> items = loadCachedTabItems();
        initContainers(items);
        return items;
    }

    /**
     * Falls back to the defaults when nothing is cached or parsing throws or gives null. A cached
     * empty list parses fine and is returned as is.
     */
    public static List<FinanceBottomTabItems> loadCachedTabItems() {
        String cachedJsonResult = AppPreferences.getLastFinanceBottomTabConfig();
        List<FinanceBottomTabItems> resultFinanceBottomTab = null;
        if (!TextUtils.isEmpty(cachedJsonResult)) {
            try {
                resultFinanceBottomTab =  JsonUtils3.fromJsonList(cachedJsonResult, FinanceBottomTabItems.class);
            } catch (Exception e) {
                LogHelper.logErrorDetailed("投资", "finance", "FinanceBottomTabHelper", "", e);
            }
        }
        return resultFinanceBottomTab == null ? getDefaultTabItems() : resultFinanceBottomTab;
    }

    /**
     * Built anew on each call, so callers may modify the list.
     */
    public static List<FinanceBottomTabItems> getDefaultTabItems() {
        List<FinanceBottomTabItems> bottomTabItems = new ArrayList<>();

        FinanceBottomTabItems homeTabItems = new FinanceBottomTabItems(FinanceServerUrls.getMarketResourceUrl() + "/public-vue/fixin-product/index.html#/homepageList", R.drawable.finance_bottom_tab_home_uncheck, R.drawable.finance_bottom_tab_home_check, "1", "首页", true, "");
        FinanceBottomTabItems toutiaoTabItems = new FinanceBottomTabItems("https://m.app-host.example/fq-college/index.html?bar=%7B%22opt%22%3A1%2C%22config%22%3A%7B%22status%22%3A%22default%22%2C%22isHideCustomBar%22%3Atrue%7D%7D", R.drawable.finance_bottom_tab_caishang_uncheck, R.drawable.finance_bottom_tab_caishang_check, "1", "财商", true, "");
        FinanceBottomTabItems walletTabItems = new FinanceBottomTabItems("https://t.short-host.example/financeWallet", R.drawable.finance_bottom_tab_wallet_uncheck, R.drawable.finance_bottom_tab_wallet_check, "2", "钱包", true, "wallet");
        bottomTabItems.add(homeTabItems);
        bottomTabItems.add(toutiaoTabItems);
        bottomTabItems.add(walletTabItems);
        return bottomTabItems;
    }

    /**
     * Accepts only "headline" and "financeWallet", ignoring case; initContainers also ignores
     * case.
     */
    public static boolean isSupportedTab(String tabType) {
        if (StringUtils5.isEmptyText(tabType)) {
            return false;
        }
        boolean supported = false;
        if ((tabType.equalsIgnoreCase("headline")) || (tabType.equalsIgnoreCase("financeWallet"))) {
            supported = true;
        }
        return supported;
    }

    /**
     * Each entry must be a Map with String values under hrefUrl, openWay, tagName and tagType.
     * Entries with openWay "2" whose URL fails isSupportedUrl are logged and dropped. The stored
     * config is replaced in a single write after the loop, so an exception part way through leaves
     * the old config and returns false. Null or empty input returns false without writing. If
     * every entry is dropped, an empty list is stored.
     */
    public static boolean saveTabs(ArrayList dataList) {
        if (dataList != null && dataList.size() > 0) {
            try {
                List<FinanceBottomTabItems> resultFinanceBottomTab = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    Map item = (Map) dataList.get(i);
                    String url = (String) item.get("hrefUrl");
                    FinanceBottomTabItems tabsItems = new FinanceBottomTabItems();
                    String openWay = (String) item.get("openWay");

                    if ("2".equals(openWay) && !isSupportedUrl(url)) {
                        LogHelper.logInfoDetailed("投资", "finance", "FinanceBottomTabHelper", "container is not support：" + url);
                    } else {
                        tabsItems.setHrefUrl(url);
                        tabsItems.setOpenWay(openWay);
                        tabsItems.setNormalIconUrl(item.get("iconUrl"));
                        tabsItems.setCheckedIconUrl(item.get("selectedIconUrl"));
                        tabsItems.setTagName((String) item.get("tagName"));
                        tabsItems.setTagType((String) item.get("tagType"));
                        resultFinanceBottomTab.add(tabsItems);
                    }
                }

                AppPreferences.setLastFinanceBottomTabConfig(JsonUtils3.toJsonString(resultFinanceBottomTab));
                return true;
            } catch (Exception e) {
                LogHelper.logErrorDetailed("投资", "finance", "FinanceBottomTabHelper", "", e);
                return false;
            }
        }

        return false;
    }

    public static void setChannelId(int channelId) {
        FinanceBottomTabHelper.channelId = channelId;
    }

    /** The finance page is gone: its channel id no longer applies (back to -1). */
    public static void release() {
        channelId = -1;
    }

    /**
     * For native tabs, the path without its leading slash picks the fragment. "headline" gets the
     * router's headline fragment, and "financeWallet" gets a wallet fragment with tagType forced
     * to "wallet". Other native paths get no container. Every non-native tab gets a market
     * fragment that loads its hrefUrl with src "finance".
     */
    public static void initContainers(List<FinanceBottomTabItems> tabs) {
        for(FinanceBottomTabItems tab : tabs){
            if(tab.isNative()){
                String urlString = tab.getHrefUrl();
                if (!TextUtils.isEmpty(urlString)) {
                    Uri uri = Uri.parse(urlString);
                    String path = uri.getPath();
                    String url = path.substring(1);
                    if (!TextUtils.isEmpty(url)) {
                        if (url.equalsIgnoreCase("headline")) {
                            Fragment tabFragment = RouterFragments.getToutiaoFragment();
                            Bundle bundle = new Bundle();
                            // channelId is read when the containers are built, so setChannelId
                            // must run before getTabItems for the headline tab to receive it.
                            bundle.putInt("channel_id", channelId);
                            tabFragment.setArguments(bundle);
                            tab.setContainer(tabFragment);
                        } else if(url.equalsIgnoreCase("financeWallet")){
                            tab.setTagType("wallet");
                            tab.setContainer(new WalletDetailFragment());
                        }
                    }
                }
            }else{
                Fragment fragment = new FinanceMarketFragment();
                ((FinanceMarketFragment) fragment).setMode(-1);
                Bundle bundle = new Bundle();
                bundle.putString("url", tab.getHrefUrl());
                bundle.putString("src", "finance");
                fragment.setArguments(bundle);

                tab.setContainer(fragment);

            }
        }
    }
}
