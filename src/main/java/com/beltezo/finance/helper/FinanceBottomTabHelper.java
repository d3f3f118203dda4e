/*
 * Manages the finance module's bottom tabs through static methods and static state.
 * fetchBottomTabItems requests the tab list on an io thread, and saveTabsToPrefs drops container
 * tabs whose URL path is unsupported and writes the rest to preferences as JSON. getBottomTabItems
 * later reads that JSON, or three built-in defaults when nothing usable is stored, and attaches a
 * new fragment to each tab it can host. The fetch only writes preferences, so a finished fetch
 * affects the next getBottomTabItems call, not tabs already built.
 */
package com.beltezo.finance.helper;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.data.preference.MymoneyPreferences;
import com.beltezo.finance.R;
import com.beltezo.finance.base.FinanceHomeApi;
import com.beltezo.finance.biz.market.ui.FinanceMarketFragment;
import com.beltezo.finance.biz.product.home.RequestHelper;
import com.beltezo.finance.biz.wallet.WalletDetailFragment;
import com.beltezo.finance.config.FinanceGlobalUrlConfig;
import com.beltezo.finance.config.FinanceServerUrlConfig;
import com.beltezo.finance.model.FinanceBottomTab;
import com.beltezo.finance.model.FinanceBottomTabItems;
import com.beltezo.utils.ChannelUtil;
import com.beltezo.utils.GsonUtil;
import com.beltezo.utils.MyMoneyCommonUtil;
import unnamed.StringUtils;
import com.beltezo.vendor.http.Networker;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/*
 *  投资模块底部Tab帮助类，把解析底部Tab，缓存底部Tab,初始化底部Tab都写到这
 */
public class FinanceBottomTabHelper {
    /**
     * Holds -1 until setSelectedTabIndex stores a value.
     */
    public static int selectedTabIndex = -1;

    /**
     * Set true before a request is issued and cleared in both the success and error callbacks, so
     * a call made while a request is in flight returns without doing anything.
     */
    public static boolean fetching = false;

    public static void setFetching(boolean value) {
        fetching = value;
    }

    public static boolean parseTabs(ArrayList tabs) {
        return saveTabsToPrefs(tabs);
    }

    public static boolean isContainerUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String tagPath = uri.getPath();
            final String path = uri.getPath();
            if (!TextUtils.isEmpty(tagPath) && tagPath.length() > 1) {
                tagPath = tagPath.substring(1);
            } else {
                tagPath = path;
            }

            return isSupportedContainer(tagPath);
        }
        return false;
    }

    public static void fetchBottomTabItems() {
        if (fetching) {
            return;
        }
        setFetching(true);
        final Map<String, String> params = new HashMap<>();
        params.put("channelId", ChannelUtil.getChannel());
        // The channel, client id 02 and app version name are passed to RequestHelper.buildRequest
        // to form the request body.
        params.put("clientId", "02");
        params.put("version", MyMoneyCommonUtil.getVersionName());
        // The base URL is empty because the full tag URL is passed as the first argument of
        // getHomePageTabs.
        Networker.createApi("", FinanceHomeApi.class)
                .getHomePageTabs(FinanceGlobalUrlConfig.getInstance()
                        .getHomePageTagsUrl(), RequestHelper.buildRequest(null, params, RequestBody.class))
                .subscribeOn(Schedulers.io())
                .map(new Function<FinanceBottomTab, Boolean>() {
                    @Override
                    public Boolean apply(FinanceBottomTab financeBottomTab) {
                        try {
                            // Parse failures are caught and logged and the map still returns true,
                            // so the success callback clears the flag. A missing tags entry passes
                            // null to saveTabsToPrefs, which then saves nothing, and the save
                            // result is ignored.
                            ArrayList data = (ArrayList) financeBottomTab.data.get("tags");
                            FinanceBottomTabHelper.parseTabs(data);
                        } catch (Exception e) {
                            TLog.warn("投资", "finance", "FinanceBottomTabHelper",
                                    e.getMessage());
                        }
                        return true;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        setFetching(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setFetching(false);
                        TLog.errorWithException("投资", "finance", "FinanceBottomTabHelper",
                                "fetchBottomTabItems error", throwable);
                    }
                });
    }

    /**
     * Each call parses preferences again and creates new fragment instances for the returned
     * items.
     */
    public static List<FinanceBottomTabItems> getBottomTabItems() {
        List<FinanceBottomTabItems> items = getCachedTabItems();
        FinanceBottomTabHelper.initTabFragments(items);
        return items;
    }

    public static List<FinanceBottomTabItems> getCachedTabItems() {
        String tabStr = MymoneyPreferences.getKeyLastFinanceBottomTabConfig();
        List<FinanceBottomTabItems> items = null;
        // Empty stored text or a parse exception leaves items null, which selects the defaults.
        if (!TextUtils.isEmpty(tabStr)) {
            try {
                items = GsonUtil.fromJsonList(tabStr, FinanceBottomTabItems.class);
            } catch (Exception e) {
                TLog.warnWithException("投资", "finance", "FinanceBottomTabHelper", "", e);
            }

        }

        if (items == null) {
            items = getDefaultTabItems();
        }
        return items;
    }

    public static List<FinanceBottomTabItems> getDefaultTabItems() {
        List<FinanceBottomTabItems> items = new ArrayList<FinanceBottomTabItems>();
        String indexProductListUrl = FinanceServerUrlConfig.getMarketResUrl() + "/public-vue/fixin-product/" +
                "index.html#/homepageList";

        // The defaults are a home tab on the market resource host, a college page and a wallet tab
        // at path /financeWallet; initTabFragments gives the wallet tab a WalletDetailFragment
        // when the item is native.
        FinanceBottomTabItems item1 = new FinanceBottomTabItems(indexProductListUrl,
                R.drawable.finance_bottom_tab_home_uncheck,
                R.drawable.finance_bottom_tab_home_check, "1", "首页",true, "");
        FinanceBottomTabItems item2 = new FinanceBottomTabItems(
                "https://m.college.example/fq-college/index.html?bar=%7B%22opt%22%" +
                        "3A1%2C%22config%22%3A%7B%22status%22%3A%22default%22%2C%22isHideCustomBar%22%3Atrue%7D%7D",
                R.drawable.finance_bottom_tab_caishang_uncheck,
                R.drawable.finance_bottom_tab_caishang_check,
                "1", "财商", true,"");
        FinanceBottomTabItems item3 = new FinanceBottomTabItems("https://t.app.example/financeWallet",
                R.drawable.finance_bottom_tab_wallet_uncheck,
                R.drawable.finance_bottom_tab_wallet_check,
                "2", "钱包",true, "wallet");
        items.add(item1);
        items.add(item2);
        items.add(item3);
        return items;
    }

    /**
     * Accepts only headline and financeWallet, ignoring letter case, and rejects empty tags.
     */
    public static boolean isSupportedContainer(String tag) {
        if (StringUtils.isEmpty(tag)) {
            return false;
        }
        // 目前支持的容器标识（已去掉路径前的 /）
        if (tag.equalsIgnoreCase("headline")) {
            return true;
        }

        if (tag.equalsIgnoreCase("financeWallet")) {
            return true;
        }
        return false;
    }

    public static boolean saveTabsToPrefs(ArrayList tabs) {
        boolean result = false;
        // A null or empty list returns false and leaves the stored tabs untouched.
        if (tabs != null && tabs.size() > 0) {
            List<FinanceBottomTabItems> items = new ArrayList<FinanceBottomTabItems>();
            FinanceBottomTabItems item;
            try {
                for (int i = 0; i < tabs.size(); i++) {
                    // Each entry must be a Map with string values under the cast keys; one bad
                    // entry throws, which aborts the whole save and returns false, so the previous
                    // preference value survives.
                    Map map = (Map) tabs.get(i);
                    String hrefUrl = (String) map.get("hrefUrl");
                    item = new FinanceBottomTabItems();
                    String openWay = (String) map.get("openWay");
                    // Only openWay 2 entries are checked against the supported containers; entries
                    // with any other openWay are kept whatever their URL. Example: openWay 2 with
                    // path /headline is kept, openWay 2 with path /news is skipped.
                    if ("2".equals(openWay) && !isContainerUrl(hrefUrl)) {
                        TLog.warn("投资", "finance", "FinanceBottomTabHelper", "container is not support：" + hrefUrl);
                        continue;
                    }
                    item.setHrefUrl(hrefUrl);
                    item.setOpenWay(openWay);
                    item.setNormalIconUrl(map.get("iconUrl"));
                    item.setCheckedIconUrl(map.get("selectedIconUrl"));
                    item.setTagName((String) map.get("tagName"));
                    item.setTagType((String) map.get("tagType"));
                    items.add(item);
                }
                // The filtered list replaces the stored config as a whole, and the method returns
                // true even if every entry was skipped.
                String json = GsonUtil.toJson2(items);
                MymoneyPreferences.setKeyLastFinanceBottomTabConfig(json);
                result = true;
            } catch (Exception e) {
                result = false;
                TLog.warnWithException("投资", "finance", "FinanceBottomTabHelper", "", e);
            }

        }
        return result;
    }

    /*
     *  设置选中的底部Tab
     */
    public static void setSelectedTabIndex(int value) {
        selectedTabIndex = value;
    }

    /*
     *  初始化Tab的Fragment
     */
    public static void initTabFragments(List<FinanceBottomTabItems> items) {
        // Builds fresh fragments on each call. A native tab gets a container only for the path
        // "financeWallet" in any letter case; other native tabs get none. Non-native tabs load
        // their URL in a FinanceMarketFragment.
        for (FinanceBottomTabItems item : items) {
            //原生的为Container不代表能用，
            if (item.isNative()) {
                String tagType = null;
                String url = item.getHrefUrl();
                if (!TextUtils.isEmpty(url)) {
                    // The path minus its first character is compared ignoring case, so
                    // /FinanceWallet also matches.
                    String tagPath = Uri.parse(url).getPath().substring(1);
                    if (!TextUtils.isEmpty(tagPath)) {
                        //钱包单独处理
                        if (tagPath.equalsIgnoreCase("financeWallet")) {
                            tagType = "wallet";
                            // The tag type is overwritten with wallet on the item itself, so
                            // whoever holds the list sees the change.
                            item.setTagType(tagType);
                            item.setContainer(new WalletDetailFragment());
                        }
                    }
                }
            } else {
                FinanceMarketFragment fragment = new FinanceMarketFragment();
                // Non-native tabs get their href URL and src finance as fragment arguments, with
                // position -1.
                fragment.setPosition(-1);
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getHrefUrl());
                bundle.putString("src", "finance");
                fragment.setArguments(bundle);
                item.setContainer(fragment);
            }
        }
    }
}
