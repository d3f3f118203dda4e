/*
 * Turns home-screen requests into navigation: each method builds an Intent or a router path and
 * starts it from the held FragmentActivity. The target is picked from login state, the current
 * account book's kind and stored preferences. dispatchHomeEntry reads the book's default-open-page
 * setting and calls one of the open methods, while handleGotoSplash and routeGlobalTarget turn
 * incoming intent extras and URIs into navigation. All instance methods share the activity field,
 * which release sets to null. Login-gated flows start login with request code 4 and reopen login
 * for a result when the callback completes.
 */
package unnamed;

import com.beltezo.biz.main.accountbook.AddSuiteActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.beltezo.account.biz.personalcenter.activity.SettingPwdActivity;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.bbs.biz.forum.activity.FinanceCardNiuDetailActivity;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.biz.investment.newer.v12ui.InvestmentCenterActivityV12;
import com.beltezo.biz.investment.old.InvestmentCenterActivity;
import com.beltezo.biz.main.accountbook.UpgradeAccountBookActivity;
import com.beltezo.biz.main.templatemarket.activity.TemplateMarketDetailActivity;
import com.beltezo.biz.main.templatemarket.activity.TemplateMarketMainActivityV12;
import com.beltezo.biz.main.v12.EditMainTopBoardActivity;
import com.beltezo.biz.report.activity.ReportActivityV12;
import com.beltezo.biz.setting.SettingActivityV12;
import com.beltezo.biz.setting.common.sharecenter.ShareCenterActivity;
import com.beltezo.biz.setting.common.sharecenter.UpgradeForShareCenterActivity;
import com.beltezo.bizbook.checkout.CheckoutActivity;
import com.beltezo.bizbook.trans.BeautyOrderActivity;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.data.kv.AppKv;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.helper.BizBookHelper;
import com.beltezo.helper.MessageHandleHelper;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.lend.biz.v12.LoanCenterActivityV12;
import com.beltezo.loan.biz.activity.LoanDetailActivity;
import com.beltezo.model.AccountBookVo;
import com.beltezo.retailbook.order.OrderListActivity;
import com.beltezo.vendor.router.MRouter;

import java.util.List;

public class HomeEntryNavigatorImpl implements HomeEntryNavigator {

    /**
     * Used as the log tag when the message type in handleGotoSplash fails to parse.
     */
    public static final String TAG = "uf5";

    public FragmentActivity activity;
    public AccountBookActions presenter;

    public HomeEntryNavigatorImpl(FragmentActivity activity, AccountBookActions presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void handleLoginIntent(Intent intent) {
        // Login is prompted only when the intent sets showLogin and no user account exists; in
        // every other case nothing happens.
        boolean argShowLogin = intent.getBooleanExtra("showLogin", false);
        boolean isLogin = AccountManager.hasUserAccount();
        if (argShowLogin && !isLogin) {
            ActivityNavHelper.goLoginWithCallback(activity, null, 4, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    // Reads the activity through the static accessor, so it gets whatever the
                    // field holds when the callback runs.
                    ActivityNavHelper.openLoginForResult(HomeEntryNavigatorImpl.getActivity(HomeEntryNavigatorImpl.this), 4);
                }
            });
        }
    }

    @Override
    public void openSettings() {
        // Tracking is reported before either navigation branch.
        reportBottomNavTracking();
        // With the current-book flag set, settings open through the router's cloud setting path
        // instead of the local settings activity.
        if (AccountBookUtils.isCurrentBookFlag()) {
            MRouter.get().build("/cloudbook/cloud_setting").navigation();
        } else {
            activity.startActivity(new Intent(activity, SettingActivityV12.class));
        }
    }

    @Override
    public void openTransactionList() {
        SuperTransNavHelper.toSuperTransMain(activity);
    }

    @Override
    public void openAddTransaction(boolean showLoading, String loadingText) {
        // The overtime preference takes precedence over the normal add-transaction screen.
        // loadingText reaches only the normal path.
        if (AccountBookPreferences.getDefault().isOvertimeEnabled()) {
            MRouter.get().build("/overtime/add")
                    .navigation(activity);
        } else {
            TransActivityNavHelper.startAddTransFrom(activity, loadingText);
        }
    }

    @Override
    public void openFragmentTab() {
        openFragmentType8();
    }

    /**
     * Opens the add-account-book screen (the "AddSuite" redirect of the home intent).
     */
    public void openAddSuite() {
        activity.startActivity(new Intent(activity, AddSuiteActivity.class));
    }

    @Override
    public void openCheckout() {
        CheckoutActivity.start(activity, null);
    }

    @Override
    public void openRouterTarget() {
        // Navigates only when the finance entrance check passes, whereas openRouterDefault
        // navigates to the same route unconditionally.
        if (FinanceEntranceHelper.getInstance().isEntranceOpenChecked()) {
            MRouter.get().build(FinanceMarketHelper.getRoute()).navigation(activity);
        }
    }

    @Override
    public void openRouterDefault() {
        MRouter.get().build(FinanceMarketHelper.getRoute()).navigation(activity);
    }

    @Override
    public void openInvestmentCenter() {
        // The V12 center is started for a result with request code 9; the older center is started
        // without one.
        if (InvestConfigHelper.isInvestFunctionEnabled()) {
            Intent intent = new Intent(activity, InvestmentCenterActivityV12.class);
            activity.startActivityForResult(intent, 9);
        } else {
            Intent intent = new Intent(activity, InvestmentCenterActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void openLoanCenter() {
        activity.startActivity(new Intent(activity, LoanCenterActivityV12.class));
    }

    @Override
    public void handleGotoSplash(Intent intent) {
        // The url extra means something different per type: a page URL for most types, a message
        // type number for 4 and a template id for 7.
        String url = intent.getStringExtra("gotoSplashUrl");
        int gotoType = intent.getIntExtra("gotoType", 0);
        // Types 1 and 3 both open forum detail. Type 0, the default, and any unlisted type open
        // nothing but still reach the redirect reset at the end.
        if (gotoType == 1
                || gotoType == 3) {
            Intent forumDetailIntent = new Intent(activity, ForumDetailActivity.class);
            forumDetailIntent.putExtra("url", url);
            activity.startActivity(forumDetailIntent);
        } else if (gotoType == 2) {
            Intent newsIntent = new Intent(activity, FinanceMarketActivity.class);
            newsIntent.putExtra("url", url);
            activity.startActivity(newsIntent);
        } else if (gotoType == 4) {
            try {
                // A non-numeric url throws NumberFormatException, which is logged, and no screen
                // opens. A url of "49" gives message type 49.
                int msgType = Integer.parseInt(url);
                String extraParam = intent.getStringExtra("gotExtraParam");
                Intent messageCenterIntent = MessageHandleHelper.buildIntent(activity, msgType, extraParam);
                if (messageCenterIntent != null) {
                    // Message type 49 opens only when no user account exists. Every other type
                    // opens whenever the helper returns an intent.
                    if (msgType == 49) {
                        if (!AccountManager.hasUserAccount()) {
                            activity.startActivity(messageCenterIntent);
                        }
                    } else {
                        activity.startActivity(messageCenterIntent);
                    }
                }
            } catch (NumberFormatException e) {
                LogHelper.logCaught("", "MyMoney", TAG, e);
            }
        } else if (gotoType == 5) {
            Intent loanDetailIntent = new Intent(activity, LoanDetailActivity.class);
            loanDetailIntent.putExtra("url", url);
            activity.startActivity(loanDetailIntent);
        } else if (gotoType == 6) {
            Intent cardDetailframeActivityIntent = new Intent(activity, FinanceCardNiuDetailActivity.class);
            cardDetailframeActivityIntent.putExtra("url", url);
            cardDetailframeActivityIntent.putExtra("extraFlag", "requestApplyCreditCard");
            Uri uri = Uri.parse(url);
            // When the cardniu_redirect query parameter is absent, the extra holds null.
            String appType = uri != null ? uri.getQueryParameter("cardniu_redirect") : null;
            cardDetailframeActivityIntent.putExtra("extraCardNiuRedirectUrl", appType);
            activity.startActivity(cardDetailframeActivityIntent);
        } else if (gotoType == 7) {
            Intent templateIntent = new Intent(activity, TemplateMarketDetailActivity.class);
            templateIntent.putExtra("detail_template_id", url);
            templateIntent.putExtra("auto_start_download", true);
            templateIntent.putExtra("open_source", "h5");
            activity.startActivity(templateIntent);
        } else if (gotoType == 8) {
            Intent templateIntent = new Intent(activity, TemplateMarketMainActivityV12.class);
            templateIntent.putExtra("url", url);
            templateIntent.putExtra("auto_start_download", true);
            activity.startActivity(templateIntent);
        }
        // Runs after every branch, so each call leaves the redirect extra as an empty string.
        intent.putExtra("redirect", "");
    }

    @Override
    public void openReport() {
        Intent intent = new Intent(activity, ReportActivityV12.class);
        activity.startActivity(intent);
    }

    @Override
    public void openShareCenter() {
        AccountBookVo curAccountBook = AccountBookManager.getInstance().getCurrentBook();
        // Both a bound account on the current book and a logged-in user are needed; otherwise the
        // upgrade screen opens.
        if (curAccountBook.hasBindAccount() && AccountManager.hasUserAccount()) {
            activity.startActivity(new Intent(activity, ShareCenterActivity.class));
        } else {
            activity.startActivity(new Intent(activity, UpgradeForShareCenterActivity.class));
        }
    }

    @Override
    public void openFragmentType8() {
        Intent intent = TransActivityNavHelper.createAddTransIntent(activity);
        intent.putExtra("fragmentType", 8);
        activity.startActivity(intent);
    }

    @Override
    public void openBizBookOrder() {
        // Retail books go to the order list, books that are neither member nor beauty go to the
        // cloud book list, and member or beauty books go to the beauty order screen.
        if (BizBookHelper.isRetailBook()) {
            OrderListActivity.launch(activity);
        } else if (!BizBookHelper.isMemberBook() && !BizBookHelper.isBeautyBook()) {
            SuperTransNavHelper.toCloudBookList(activity);
        } else {
            BeautyOrderActivity.start(activity);
        }
    }


    @Override
    public void dispatchHomeEntry() {
        //1. 满足该标志时不进行页面路由跳转
        boolean currentBookFlag = AccountBookUtils.isCurrentBookFlag();
        // Checked before the current book is even read, so with the flag set no automatic page
        // opens.
        if (currentBookFlag) {
            return;
        }
        //2. 如果当前账本为空，直接中断
        AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
        if (currentBook == null) {
            return;
        }

        //3. 商贸账本且设置默认页为收银台时，打开收银台
        if (BizBookHelper.isBizBook() && BookSharedPreferences.getDefault().isShopSettingCheckoutAsDefault()) {
            openCheckout();
            return;
        }

        //4. 根据默认页配置打开不同的页面
        int defaultOpenPage = AccountBookPreferences.getDefault().getDefaultOpenPage();
        // Values outside 1 to 10 open nothing. For example, 4 opens the report and 5 depends on
        // the finance entrance check through openRouterTarget.
        switch (defaultOpenPage) {
            case 1:
                boolean needsShareRecord = RssAccountBookHelper.needsShareRecord(AccountBookManager.getInstance().getCurrentBook());
                // Case 1 opens add-transaction only when the book does not need a share record.
                if (!needsShareRecord) {
                    openAddTransaction(false, null);
                }
                break;
            case 2:
                openBizBookOrder();
                break;
            case 3:
                openTransactionList();
                break;
            case 4:
                openReport();
                break;
            case 5:
                openRouterTarget();
                break;
            case 6:
                SuperTransNavHelper.toSuperTransTemplate(activity);
                break;
            case 7:
                openFragmentTab();
                break;
            case 8:
                openInvestmentCenter();
                break;
            case 9:
                openLoanCenter();
                break;
            case 10:
                openShareCenter();
                break;
        }
    }

    @Override
    public void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        // Only intents that carry a data URI are routed.
        if (null != uri) {
            routeGlobalTarget(uri);
        }
    }

    @Override
    public void openSettingPassword() {
        Intent intent = new Intent(activity, SettingPwdActivity.class);
        intent.putExtra("fromMainActivity", true);
        activity.startActivity(intent);
    }

    public final void routeGlobalTarget(Uri uri) {
        if (uri != null) {
            // 根据参数路由到特定才目标
            List<String> list = uri.getQueryParameters("global_target");
            if (CollectionUtilsKt.isNotEmptyCollection(list)) {
                // Walks the list backwards, so ?global_target=a&global_target=b navigates to b,
                // then to a, and then to the main URL below.
                for (int i = list.size() - 1; i >= 0; i--) {
                    MRouter.get().build(Uri.parse(list.get(i))).navigation(activity);
                }
            }

            // Strips the global_target parameters so the main navigation does not carry them
            // again.
            String url = PhoneValidator.removeQueryParams(uri.toString(), new String[]{
                    "global_target",
            });

            // The substring match ignores case. When the home guide state is 1, the new guide type
            // becomes 7 before navigating.
            if (url.toLowerCase().contains("bookMarket-v4".toLowerCase())) {
                AppKv appKv = AppKv.INSTANCE;
                int homeGuideState2 = appKv.getHomeGuideState();
                if (homeGuideState2 == 1) {
                    appKv.setNewGuideType(7);
                }
            }

            // The stripped URL is always navigated, even after global targets were opened.
            MRouter.get().build(Uri.parse(url)).navigation(activity);
        }
    }

    @Override
    public void handleLoginGuide() {
        if (!AccountManager.hasUserAccount()) {
            final Intent intent = new Intent();
            // The login_guide flag travels through the intent's extras into the reopened login
            // screen.
            intent.putExtra("login_guide", true);
            ActivityNavHelper.goLoginWithCallback(activity, intent, 4, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    ActivityNavHelper.openLoginWithArgsForResult(HomeEntryNavigatorImpl.getActivity(HomeEntryNavigatorImpl.this), intent.getExtras(), 4);
                }
            });
        }
    }

    @Override
    public void clearTransDataCache() {
        AddTransDataCache.removeStaleCaches();
    }

    /**
     * 上报底部导航点击
     */
    public final void reportBottomNavTracking() {
        // The book type is checked in the order member, beauty, retail. A book that matches none
        // of them logs the home settings event.
        if (BizBookHelper.isMemberBook()) {
            EventTracker6.logClickEvent("收钱账本_底部导航_管店");
        } else if (BizBookHelper.isBeautyBook()) {
            EventTracker6.logClickEvent("美业账本_底部导航_管店");
        } else if (BizBookHelper.isRetailBook()) {
            EventTracker6.logClickEvent("零售_底部导航_管店");
        } else {
            EventTracker6.logClickEvent("首页_底部导航_设置");
        }
    }

    /**
     * Lets the anonymous login callbacks reach the activity field.
     */
    public static FragmentActivity getActivity(HomeEntryNavigatorImpl navigator) {
        return navigator.activity;
    }

    @Override
    public void release() {
        // Instance methods dereference activity, so they must not be called after this.
        this.activity = null;
    }

    /**
     * The day's reminders of the recurring-transaction templates: runs the templates' daily remind
     * broadcast now (TransTemplateAllRemindReceiver lists them, notifies when the remind switch is
     * on and sets the next day's alarm).
     */
    public void showTodayTasks() {
        Intent intent = new Intent("com.beltezo.ui.main.TRANS_TEMPLATE_ALL_REMIND");
        // setPackage keeps the broadcast inside the app, and the current book folder tells the
        // receiver which book to use.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("accountBookFolder", AppPreferences.getCurrentAccountBookFolder());
        activity.sendBroadcast(intent);
    }

    @Override
    public void openTemplateMarket() {
        Intent intent = new Intent(activity, TemplateMarketMainActivityV12.class);
        // Started for a result with request code 1.
        activity.startActivityForResult(intent, 1);
    }

    // 打开首页顶部看板编辑页
    public static void openMainTopBoard(Context context) {
        // Nothing opens without the ADVANCED_SETTINGS permission.
        if (AclPermissionUtils.applyPermission(AclPermission.ADVANCED_SETTINGS)) {
            Intent intent = new Intent(context, EditMainTopBoardActivity.class);
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 立即升级账本
     */
    public static void openUpgradeAccountBook(final Activity activity, AccountBookVo upgradeBook) {
        // A local guest id counts as logged in here. The upgrade screen gets mode 1 and request
        // code 3.
        boolean isLogin = AccountManager.hasUserAccount() || GuestIdManager.hasLocalGuestId();
        if (isLogin) {
            Intent intent = new Intent(activity, UpgradeAccountBookActivity.class);
            intent.putExtra("upgradeMode", 1);
            intent.putExtra("accountBookVo", upgradeBook);
            activity.startActivityForResult(intent, 3);
        } else {
            final Intent intent = new Intent();
            // The book to upgrade is not carried into the login flow.
            ActivityNavHelper.goLoginWithCallback(activity, intent, 4, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    ActivityNavHelper.openLoginWithArgsForResult(activity, intent.getExtras(), 4);
                }
            });
        }

    }
}
