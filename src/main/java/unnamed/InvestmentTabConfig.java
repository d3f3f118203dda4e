package unnamed;

import com.beltezo.finance.R;
import com.beltezo.finance.config.FinanceServerUrlConfig;

/**
 * The investment book's home page (FinanceInvestmentFragment): the product list it loads (the
 * finance home list, as FinanceBottomTabHelper's default home tab) and the titles of its bottom
 * tabs. refresh() reads them again, so a changed server environment is picked up.
 */
public final class InvestmentTabConfig {
    public static String homeUrl;
    public static String toutiaoTitle;
    public static String incomeTitle;
    public static String walletTitle;

    public static void refresh() {
        homeUrl = FinanceServerUrlConfig.getMarketResUrl() + "/public-vue/fixin-product/index.html#/homepageList";
        toutiaoTitle = ResourceUtils.getString(R.string.finance_investment_bottom_tab_toutiao);
        incomeTitle = ResourceUtils.getString(R.string.finance_investment_bottom_tab_income);
        walletTitle = ResourceUtils.getString(R.string.finance_investment_bottom_tab_wallet);
    }

    public static String getHomeUrl() {
        if (homeUrl == null) {
            refresh();
        }
        return homeUrl;
    }

    public static String getToutiaoTitle() {
        if (toutiaoTitle == null) {
            refresh();
        }
        return toutiaoTitle;
    }

    public static String getIncomeTitle() {
        if (incomeTitle == null) {
            refresh();
        }
        return incomeTitle;
    }

    public static String getWalletTitle() {
        if (walletTitle == null) {
            refresh();
        }
        return walletTitle;
    }
}
