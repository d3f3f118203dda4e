package unnamed;

import android.content.Intent;

/**
 * What the home screen asks its navigator to open (HomeEntryNavigatorImpl does it for the main
 * page; MainPagePresenter takes one for its function entrances).
 */
public interface HomeEntryNavigator {
    void handleLoginIntent(Intent intent);
    void openSettings();
    void openTransactionList();
    void openAddTransaction(boolean showLoading, String loadingText);
    void openFragmentTab();
    void openCheckout();
    void openRouterTarget();
    void openRouterDefault();
    void openInvestmentCenter();
    void openLoanCenter();
    void handleGotoSplash(Intent intent);
    void openReport();
    void openShareCenter();
    void openFragmentType8();
    void openBizBookOrder();
    void dispatchHomeEntry();
    void handleDeepLink(Intent intent);
    void openSettingPassword();
    void handleLoginGuide();
    void clearTransDataCache();
    void release();
    void openTemplateMarket();
}
