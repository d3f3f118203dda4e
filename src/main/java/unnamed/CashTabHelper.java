/*
 * Builds the list of tab containers for the cash screen, each pairing a title, a toolbar style and
 * a fragment with its argument bundle. getCashTabs drives the flow: loadCashBeans reads the remote
 * widget config, parseCashBeans validates and caches it, parseDefaultBeans falls back to the
 * cached copy, and toContainerBeans turns the beans into fragments. When no beans survive,
 * createDefaultTabs supplies a fixed set instead. The mall tab from createMallTab goes first on
 * both paths unless ChannelManager reports a loan-close flavor.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.beltezo.biz.webview.WebViewHost;
import com.beltezo.loan.R;
import com.beltezo.loan.biz.model.mycashnow.CashBean;
import com.beltezo.loan.biz.model.mycashnow.CashContainerBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贷款列表帮助类
 */
public final class CashTabHelper {

    /**
     * Wraps a web tab fragment loaded with the default API url. The cast to WebViewHost is
     * unchecked, so it relies on getWebTabFragment returning a WebViewHost.
     */
    @NonNull
    public static CashContainerBean createMallTab() {
        CashContainerBean container = new CashContainerBean();
        container.title = ResourceUtils.getString3(R.string.cash_mall_title);
        container.container = RouterFragments.getWebTabFragment();
        container.toolbarStyle = ThemeStyles.styleByName("transparencyBlack");
        container.defaultShow = "1";
        container.isLoanTab = true;
        ((WebViewHost) container.container).setProgress(-1);

        // 拼装参数
        Bundle args = new Bundle();
        args.putString("url", ApiUrlConfig.getInstance().getDefaultUrl());
        // The same product-tab flag is set for configured cardWeb and financeWeb tabs and for the
        // default card tab.
        args.putBoolean("is_my_cash_now_product_tab", true);
        container.container.setArguments(args);
        return container;
    }

    /**
     * Always returns a non-empty list. A null or empty result from toContainerBeans is replaced by
     * the defaults, which already hold the mall tab, so the insert at index 0 happens only on the
     * configured path.
     */
    @NonNull
    public static List<CashContainerBean> getCashTabs() {
        List<CashBean> preConfig = loadCashBeans();
        List<CashContainerBean> tabs = toContainerBeans(preConfig);
        if (tabs == null || tabs.isEmpty()) {
            tabs = createDefaultTabs();
        } else {
            if (!ChannelManager.isLoanCloseFlavor()) {
                tabs.add(0, createMallTab());//新增商城tab
            }
        }
        return tabs;
    }

    /**
     * 默认Tab
     */
    @NonNull
    public static List<CashContainerBean> createDefaultTabs() {
        // 热点推荐
        CashContainerBean hotSpots = new CashContainerBean();
        hotSpots.title = ResourceUtils.getString3(R.string.cash_title_hotspot);
        hotSpots.container = RouterFragments.getForumDetailFragment();
        hotSpots.toolbarStyle = ThemeStyles.defaultStyle();
        // 拼装参数
        Bundle args = new Bundle();
        args.putString("url", ApiUrlConfig.getInstance().getHow2LoanUrl());
        hotSpots.container.setArguments(args);

        // 信用卡
        CashContainerBean card = new CashContainerBean();
        card.title = ResourceUtils.getString3(R.string.cash_title_card);
        card.container = RouterFragments.getWebTabFragment();
        card.toolbarStyle = ThemeStyles.defaultStyle();
        Bundle cardargs = new Bundle();
        cardargs.putString("url", "https://credit.cards.example/creditcard/?channel=app");
        cardargs.putBoolean("is_my_cash_now_product_tab", true);
        card.container.setArguments(cardargs);

        // Capacity 3 covers the mall, hot-spot and card tabs. With the loan-close flavor only two
        // are added, with hot spots first.
        List<CashContainerBean> tabs = new ArrayList<>(3);
        if (!ChannelManager.isLoanCloseFlavor()) {
            tabs.add(createMallTab());
        }
        tabs.add(hotSpots);
        tabs.add(card);
        for (CashContainerBean tab : tabs) {
            if (tab.container instanceof WebViewHost) {
                ((WebViewHost) tab.container).setProgress(-1);
            }
        }
        return tabs;
    }

    /**
     * 从服务器或本地中加载贷款列表
     */
    public static List<CashBean> loadCashBeans() {
        String jsonString = WidgetManager.getInstance().getConfig("MyCashNowHomePageNewConfig");
        List<CashBean> cashBeans = null;
        // An empty or missing config yields an empty list without consulting the cache. Only a
        // non-empty config that parses to nothing falls back to the last config stored in
        // preferences.
        if (StringUtils.isEmptyText(jsonString)) {
            cashBeans = new ArrayList<>();
        } else {
            cashBeans = parseCashBeans(jsonString);
            if (cashBeans == null || cashBeans.isEmpty()) {
                cashBeans = parseDefaultBeans(AppPreferences.getNewLastCashTabConfig());
            }
        }
        return cashBeans;
    }

    /**
     * Parses the cached config, reading at most three entries. Extra entries are ignored. No
     * web-page check is done here; parseCashBeans caches only configs it fully accepted.
     */
    public static List<CashBean> parseDefaultBeans(String jsonString) {
        List<CashBean> cashBeans = new ArrayList<>();
        if (StringUtils.isEmptyText(jsonString)) {
            return cashBeans;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < Math.min(jsonArray.length(), 3); i++) {
                CashBean bean = new CashBean();
                JSONObject json = jsonArray.getJSONObject(i);

                // title and default are required. A missing key throws JSONException, which
                // discards every entry parsed so far and returns an empty list. url and style fall
                // back to empty strings.
                bean.title = json.getString("title");

                String url = json.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    String path = uri.getPath();
                    if (!TextUtils.isEmpty(path) && path.length() > 1) {
                        bean.path = path.substring(1);//去掉path字符串开头的‘/’
                    }
                    bean.url = uri.getQueryParameter("url");
                }
                bean.defaultShow = json.getString("default");
                bean.style = json.optString("style");
                cashBeans.add(bean);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("贷款", "base", "CashTabDataHelper", e);
            cashBeans.clear();
        }
        return cashBeans;
    }

    /**
     * Parses the remote config into at most three beans. One malformed entry, or one whose path
     * FragmentFactory does not report as a web page, rejects the whole config, because the shared
     * catch clears the list. Only a non-empty result is written back as the last accepted config.
     */
    public static List<CashBean> parseCashBeans(String jsonString) {
        List<CashBean> cashBeans = new ArrayList<>();
        if (StringUtils.isEmptyText(jsonString)) {
            return cashBeans;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonString);

            int length = jsonArray.length();
            if (length > 3) {
                length = 3;//只支持3个
            }

            for (int i = 0; i < length; i++) {
                CashBean bean = new CashBean();
                JSONObject json = jsonArray.getJSONObject(i);

                bean.title = json.getString("title");

                String url = json.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    // For a url whose path is /cardWeb and whose query has url=X, path becomes
                    // cardWeb and url becomes X. A path of just / leaves path unset.
                    Uri uri = Uri.parse(url);
                    String path = uri.getPath();
                    if (!TextUtils.isEmpty(path) && path.length() > 1) {
                        bean.path = path.substring(1);//去掉path字符串开头的‘/’
                    }
                    bean.url = uri.getQueryParameter("url");
                }
                bean.defaultShow = json.getString("default");
                bean.style = json.optString("style");

                // Throwing here routes the rejection through the catch below, which logs it and
                // empties the list. Entries beyond the third are never checked.
                if (!FragmentFactory.isWebPage(bean.path)) {
                    throw new Exception("container is not support");
                }

                cashBeans.add(bean);
            }

        } catch (Exception e) {
            LogHelper.logCaught("贷款", "base", "CashTabDataHelper", e);
            cashBeans.clear();
        }

        // 配置解析正常，缓存到本地
        if (!cashBeans.isEmpty()) {
            AppPreferences.setNewLastCashTabConfig(jsonString);
        }

        return cashBeans;
    }

    /**
     * Returns null rather than an empty list for null or empty input, which is why getCashTabs
     * checks for null. Each bean yields one container in the same order. The toolbar style is
     * looked up by the bean's style name and the fragment is chosen by its path.
     */
    public static List<CashContainerBean> toContainerBeans(List<CashBean> cashBeans) {
        List<CashContainerBean> containerList = null;
        if (cashBeans != null && !cashBeans.isEmpty()) {
            int size = cashBeans.size();
            containerList = new ArrayList<>(size);

            CashBean cb;
            CashContainerBean container;
            for (int i = 0; i < size; i++) {
                container = new CashContainerBean();
                cb = cashBeans.get(i);
                container.title = cb.title;
                container.path = cb.path;
                container.url = cb.url;
                container.defaultShow = cb.defaultShow;
                container.toolbarStyle = ThemeStyles.styleByName(cb.style);

                Fragment fragment = FragmentFactory.createFragment(cb.path);
                container.container = fragment;
                Bundle args = new Bundle();
                args.putString("url", container.url);
                // The product-tab flag is set for path cardWeb in any letter case but for
                // financeWeb only in exact case. Other paths get just the url argument.
                if (cb.path != null && (cb.path.equalsIgnoreCase("cardWeb") || cb.path.equals("financeWeb"))) {
                    args.putBoolean("is_my_cash_now_product_tab", true);
                }
                if (fragment instanceof WebViewHost) {
                    ((WebViewHost) fragment).setProgress(-1);
                }
                fragment.setArguments(args);
                containerList.add(container);
            }
        }
        return containerList;
    }

}
