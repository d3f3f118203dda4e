/*
 * Hosts the finance home screen: a pager whose pages are the container fragments of the bottom tab
 * items supplied by FinanceBottomTabHelper, kept in step with a FinanceBottomTabView. onCreate
 * checks a permission, reads the intent so the channel id is set before the tab items are loaded,
 * wires views, listeners and the pager, then requests a popup ad. A stored block list of plan ids
 * with expiry times decides whether that popup may show. Each onResume refreshes the wallet
 * entrance (cached value first, then network) and the wallet tab's red dot. The stored entrance
 * decides whether a wallet tab click switches the pager or opens a wallet web page instead, and
 * onDestroy disposes the Rx subscriptions and releases the tab helper.
 */
package com.beltezo.finance.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.beltezo.base.WalletEntrance;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.adrequester.response.ResponseBean;
import com.beltezo.biz.adrequester.response.WithAfterClickConfigBean;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.finance.R;
import com.beltezo.finance.biz.market.ui.FinanceMarketFragment;
import com.beltezo.finance.biz.product.home.widget.popupdialog.PopupDialog;
import com.beltezo.finance.model.FinanceBottomTabItems;
import com.beltezo.finance.model.WalletEntranceRedDot;
import com.beltezo.finance.view.FinanceBottomTabView;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.autofill.AutofillBaseBean;
import com.beltezo.vendor.autofill.SiteCode;
import com.beltezo.vendor.autofill.WebAutofiller;
import com.beltezo.vendor.http.Networker;
import com.beltezo.widget.SmartViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AdMasterHelper;
import unnamed.AdRequestManager;
import unnamed.AccountPermissionChecker;
import unnamed.AppPreferences;
import unnamed.BehaviourLogger;
import unnamed.BindPhoneConfigHelper;
import unnamed.CommonPreferences;
import unnamed.ContextDimensionsKt;
import unnamed.DebugConfig;
import com.beltezo.finance.config.FinanceGlobalUrlConfig;
import unnamed.EventTracker6;
import unnamed.FinanceApi;
import unnamed.FinanceBottomTabHelper;
import unnamed.JsonUtils3;
import unnamed.LogHelper;
import unnamed.NoticeNavigator;
import unnamed.PendingBundleStore;
import unnamed.RequestHelper;
import unnamed.RxCacheManager;
import unnamed.SmartPagerListener;
import unnamed.StatusBarKt;
import unnamed.ToolbarOwner;
import com.beltezo.finance.biz.wallet.entrance.WalletEntranceHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

// 理财主页
@SuppressLint("InflateParams")
public class FinanceNewActivity extends BaseToolBarActivity implements ToolbarOwner {
    /**
     * Log tag for every LogHelper call here, also used as the popup dialog's fragment tag.
     */
    public static final String TAG = "FinanceNewActivity";
    // 投资模块渠道号
    @Autowired(name = "channel_id")
    public int channelId = -1;

    // 是否打开的是理财钱包tab
    @Autowired(name = "switch_finance_wallet")
    public boolean switchToWallet = false;

    public SmartViewPager viewPager;
    public FinanceBottomTabView bottomTabView;
    /**
     * Each onResume replaces these subscription handles with new ones; onDestroy disposes whatever
     * they hold at that point.
     */
    public Disposable walletEntranceDisposable;
    /**
     * Latest non-null entrance, from cache or from the network; while it is null, openWalletTab
     * falls back to the wallet web page.
     */
    public WalletEntrance walletEntrance;
    public Disposable walletRedDotDisposable;
    /**
     * First tab container that implements SmartPagerListener, bound to the pager in initPager and
     * unbound when a touch on the pager ends; null if no container implements it.
     */
    public SmartPagerListener financeContainer;

    /**
     * Position last reported by onPageSelected; used to put the bottom tab highlight back when a
     * wallet click does not change the page.
     */
    public int selectedIndex = 0;
    /**
     * Replaced by initTabs; its order is the page order of the pager and of the bottom tab view,
     * so one index names the same tab in all three.
     */
    public List<FinanceBottomTabItems> tabItems = new ArrayList<>();
    public FinancePagerAdapter pagerAdapter;
    public Disposable addConfigDisposable;
    /**
     * Built in onCreate and used only by subscribeRedDot.
     */
    public FinanceApi walletService;

    /**
     * The only key onReceive2 acts on.
     */
    @Override
    public String[] getSupportedKeys() {
        return new String[]{"finance_switch_tag"};
    }

    /**
     * Switches to the tab whose name is in the bundle's "name" entry, without animation, and only
     * when that tab is not already the current page.
     */
    @Override
    public void onReceive2(String key, Bundle bundle) {
        if ("finance_switch_tag".equals(key) && bundle != null) {
            String name = bundle.getString("name");
            int index = bottomTabView.indexOfTagName(name);
            if (viewPager.getCurrentItem() != index) {
                viewPager.setCurrentItem(index, false);
            }
        }
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // The base toolbar, immersive mode and home button are turned off; the top bar is padded
        // through setToolbar and applyStatusBarPadding instead.
        getStateHelper().setToolbarEnabled(false);
        getStateHelper().setImmersive(false);
        getStateHelper().setHomeEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the permission the activity closes before any layout, service or subscription is
        // set up, so onDestroy finds the disposables null.
        if (!AccountPermissionChecker.hasPermission()) {
            finish();
            return;
        }
        // Must run before initPager: the channel id is handed to FinanceBottomTabHelper before
        // getTabItems is called, and switchToWallet decides the start page.
        readIntent();
        // Created before any request; subscribeRedDot passes the red-dot URL with each call.
        walletService = Networker.createService("", FinanceApi.class);
        setContentView(R.layout.finance_activity_new);
        // The listener returns the insets with system window insets consumed, so the root does not
        // pass them on as padding; status bar space comes from applyStatusBarPadding.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_container_layout), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                insets = insets.consumeSystemWindowInsets();
                return insets;
            }
        });
        // Records that the finance screen has been opened; the flag is only written while it is
        // still false.
        if (!AppPreferences.isOpenFinanceForum()) {
            AppPreferences.setOpenFinanceForum(true);
        }
        // Order matters: views must exist before listeners attach to the pager, and the
        // page-change listener is in place before initPager may move to the wallet page, so that
        // move can reach onPageSelected.
        initViews();
        setupPagerListeners();
        initPager();

        //广告请求
        fetchAddConfig();
    }

    public final void initViews() {
        viewPager = (SmartViewPager) findViewById(R.id.pager);
        // Scrolling is turned off on the pager, and pages are switched by the setCurrentItem calls
        // in this class.
        viewPager.setCanScroll(false);
        bottomTabView = (FinanceBottomTabView) findViewById(R.id.bottom_tab);
    }

    public final String getWalletHrefUrlOfTab(){
        // Returns the href of the last tab whose tag type is "wallet", or an empty string when
        // none matches; subscribeRedDot uses it to find the tab to mark.
        String walletHrefUrl = "";
        for (FinanceBottomTabItems items:tabItems){
            if ("wallet".equals(items.getTagType())){
                walletHrefUrl = items.getHrefUrl();
            }
        }
        return walletHrefUrl;
    }

    public final void initPager() {
        initTabs();

        // Only the first container implementing SmartPagerListener is bound; the loop stops there.
        for (FinanceBottomTabItems bottomItems : tabItems) {
            Fragment fragment = bottomItems.getContainer();
            if (fragment instanceof SmartPagerListener) {
                financeContainer = (SmartPagerListener) fragment;
                financeContainer.onPageBound(viewPager);
                break;
            }
        }
        pagerAdapter = new FinancePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one, so with four tabs or fewer
        // every page's fragment stays alive while switching.
        viewPager.setOffscreenPageLimit(3);

        if (switchToWallet) {
            int switchWalletIndex = -1;
            // The loop does not stop at a match, so with wallet tabs at 1 and 3 the pager starts
            // on 3.
            for (int i = 0; i < tabItems.size(); i++) {
                if ("wallet".equals(tabItems.get(i).getTagType())) {
                    switchWalletIndex = i;
                }
            }
            if (switchWalletIndex != -1) {
                // Uses the default smooth scroll, unlike tab clicks, which pass false.
                viewPager.setCurrentItem(switchWalletIndex);
            }
        }
    }

    /**
     * 解析Intent
     */
    public final void readIntent() {
        Intent intent = getIntent();
        // With no intent, the field defaults stay and the helper's channel id is not set here.
        if (intent == null) {
            return;
        }
        // These reads overwrite whatever the ARouter injector put in the fields; -1 is the
        // fallback channel id.
        channelId = getIntFromIntent(intent, "channel_id", -1);
        switchToWallet = intent.getBooleanExtra("switch_finance_wallet", false);

        FinanceBottomTabHelper.setChannelId(channelId);
    }

    public final void initTabs() {
        // The list returned depends on the channel id set in readIntent; the activity itself
        // handles tab clicks through onClick.
        tabItems = FinanceBottomTabHelper.getTabItems();
        bottomTabView.setTabItems(tabItems);
        bottomTabView.setOnChildClickListener(this);
    }

    public final void setupPagerListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard from the window on every page change.
                InputMethodManager imm = (InputMethodManager) FinanceNewActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(FinanceNewActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
               // Reads the pager's current item rather than position; a market fragment is told to
               // load when its page becomes visible.
               Fragment fragment = tabItems.get(viewPager.getCurrentItem()).getContainer();
               if (fragment instanceof FinanceMarketFragment){
                   ((FinanceMarketFragment) fragment).onVisibleLoad();
               }

                // Stores the new page and mirrors it in the bottom tab view.
                selectedIndex = position;
                bottomTabView.selectIndex(position);
            }
        });

        viewPager.setOnPageViewTouchEventListener(new SmartViewPager.PageViewTouchEventListener() {
            @Override
            public void onTouchStart() {

            }

            @Override
            public void onTouchEnd() {
                // Every touch end unbinds the container; initPager is the only place that binds
                // it.
                if (financeContainer != null) {
                    financeContainer.onPageUnbound();
                }
            }
        });
    }

    /**
     * Serves the fragments already held by tabItems instead of creating new ones, so each page is
     * its tab's own container and the count follows tabItems.size().
     */
    public class FinancePagerAdapter extends FragmentStatePagerAdapter {

        public FinancePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabItems.get(position).getContainer();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty title when the list or the item at the position is null, else the tab name.
            return tabItems == null ? "" : null == tabItems.get(position) ? "" : tabItems.get(position).getTagName();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both requests run again on every resume, so the wallet entrance and red dot refresh each
        // time the screen comes back.
        subscribeWalletEntrance();
        subscribeRedDot();
    }

    public final void subscribeWalletEntrance() {
        // The cached entrance is stored first so wallet clicks have something to check before the
        // network answers; a null cache keeps the previous value.
        saveWalletEntrance(WalletEntranceHelper.getInstance().getCachedEntrance());
        walletEntranceDisposable = WalletEntranceHelper.getInstance().fetchWalletEntrance("QBSQSY").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<WalletEntrance>() {
            @Override
            public void accept(WalletEntrance walletEntrance) throws Exception {
                saveWalletEntrance(walletEntrance);
                // Reads the field, not the argument, so a null result still checks the previously
                // stored entrance; site codes are fetched only for a signed-in user whose entrance
                // is not marked custody.
                if (AccountManager.hasUserAccount() && !FinanceNewActivity.this.walletEntrance.custody) {
                    fetchSiteCodes();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("投资", "base", TAG, throwable);
            }
        });
    }

    public final void subscribeRedDot() {
        // Sends the default request body to the configured red-dot URL and handles the answer on
        // the main thread.
        walletRedDotDisposable = walletService.showWalletRedDot(FinanceGlobalUrlConfig.getInstance().getRedDotUrl(), (String) RequestHelper.buildDefaultBody())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WalletEntranceRedDot>() {
                    @Override
                    public void accept(WalletEntranceRedDot walletEntranceRedDot) throws Exception {
                        try {
                            String walletHrefUrl = getWalletHrefUrlOfTab();
                            // "1" in the response's "ifShow" entry plus a signed-in account marks
                            // the wallet tab; anything else, including a missing entry, clears the
                            // mark. A failure while reading the response, such as a null data map,
                            // is only logged.
                            if ("1".equals(walletEntranceRedDot.mData.get("ifShow")) && AccountManager.hasUserAccount()){
                                bottomTabView.setHrefMarked(walletHrefUrl,true);
                            }else {
                                bottomTabView.setHrefMarked(walletHrefUrl,false);
                            }
                        }catch (Exception exception){
                            LogHelper.logThrowable("base", TAG, "",exception);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogHelper.logCaught("投资", "base", TAG, e);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Each subscription is disposed when present; disposing an already disposed RxJava handle
        // has no further effect.
        if (walletEntranceDisposable != null) {
            walletEntranceDisposable.dispose();
        }

        if (walletRedDotDisposable != null && !walletRedDotDisposable.isDisposed()) {
            walletRedDotDisposable.dispose();
        }

        if (addConfigDisposable != null) {
            addConfigDisposable.dispose();
        }

        // FinanceBottomTabHelper holds the tab state shared with readIntent and initTabs. It is
        // released on destroy, before super.
        themeHelper.removeCallbacksAndMessages(null);
        FinanceBottomTabHelper.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super, so the event is recorded even as the activity finishes.
        EventTracker6.logClickEvent("随手理财_返回");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the title bar closes the screen; any other id is treated as a bottom tab item.
        if (id == R.id.custom_action_bar_title_ly) {
            finish();
            EventTracker6.logClickEvent("随手理财_返回");
        } else {
            int index = bottomTabView.indexFromItemId(id);
            FinanceBottomTabItems financeBottomTabItem = tabItems.get(index);
            if (financeBottomTabItem != null) {
                // Open way "2" marks a tab that needs a signed-in account.
                boolean needLogin = TextUtils.equals(financeBottomTabItem.getOpenWay(), "2");
                if ("wallet".equals(financeBottomTabItem.getTagType())) {
                    //如果是钱包进行特殊处理

                    if (!needLogin || AccountManager.hasUserAccount()){
                        // Signed-in users, or any user when no login is needed, go to
                        // openWalletTab, which may still fall back to the web page.
                        openWalletTab(needLogin, index);
                    }else{
                        // Without an account the login flow starts, and the highlight returns to
                        // the tab still shown in the pager.
                        startBindPhone();
                        bottomTabView.selectIndex(selectedIndex);
                    }

                } else {
                    viewPager.setCurrentItem(index, false);
                }

                // Every tab click is logged with the tab name, whether or not the page changed.
                BehaviourLogger.newClickBuilder("稳盈理财_市场首页", getString(R.string.finance_bottom_tab_click_pre_tips) + financeBottomTabItem.getTagName())
                        .setRemark("FN-SYYH-TEST1").upload();
            }
        }
    }

    public final void openWalletTab(boolean needLogin,int itemIndex) {
        boolean openWallet = false;
        // The wallet page opens in the pager only with a loaded entrance that has data and, when
        // login is needed, an active account; for example needLogin true with accountActive false
        // opens the wallet web page instead.
        if (walletEntrance != null && walletEntrance.data != null         && (!needLogin || walletEntrance.accountActive)) {
            viewPager.setCurrentItem(itemIndex, false);
            openWallet = true;
            BehaviourLogger.logView("finance_wallet", "理财钱包首页");
        }
        // 钱包tab无法打开时改为打开钱包页面
        if (!openWallet) {
            openWalletPage();
            // Puts the bottom highlight back on the page that stays visible.
            bottomTabView.selectIndex(selectedIndex);
        }
    }

    public final void openWalletPage() {
        // Default URL, kept when the entrance is not in an activity, has an empty activity URL, or
        // reading it throws, as it does with a null entrance or data.
        String url = CommonPreferences.getP2pOpenAccountUrl();
        try {
            String openAccountUrl = walletEntrance.data.mActivityURL;
            if (!walletEntrance.doingActivity || TextUtils.isEmpty(openAccountUrl)) {
                openAccountUrl = url;
            }
            url = openAccountUrl;
        } catch (Exception e) {
            LogHelper.logCaught("", "base", TAG, e);
        }
        // startActivity is overridden below, so this intent also carries the finance flag.
        startActivity(NoticeNavigator.createIntent(this, url, "ssj_entry_wallet"));
    }

    public final void fetchAddConfig() {
        AdRequestManager adRequestManager = new AdRequestManager();
        // Requests one ad position; only the first popup config in the response is considered, and
        // it is shown only with a picture URL and when checkAfterClick allows it.
        addConfigDisposable = adRequestManager.buildRequest().withProductName("MyMoney").addPositionIndexes("LCSYTC").requestAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBean>() {
                    @Override
                    public void accept(ResponseBean configs) {
                        List<WithAfterClickConfigBean> popupAds = configs.getConfigObject(WithAfterClickConfigBean.class);
                        if (popupAds.size() > 0) {
                            WithAfterClickConfigBean popupAd = popupAds.get(0);
                            if (!TextUtils.isEmpty(popupAd.getPicUrl()) && checkAfterClick(popupAd)) {
                                showAfterClickPopup(popupAd);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogHelper.logException("投资", "base", TAG, "fetch add error", throwable);
                    }
                });
    }

    public final boolean checkAfterClick(WithAfterClickConfigBean withAfterClickConfig) {
        // Plans whose after-click rule is neither "1" nor "4" are shown at once, and the block
        // list is left untouched.
        if (!"1".equals(withAfterClickConfig.getAfterClick()) && !"4".equals(withAfterClickConfig.getAfterClick())) {
            return true;
        }
        String financePlanIdBlockList = StatisticData.instance.getFinancePlanIdBlockList2();
        // The stored list holds entries of the form planId:stopMillis, each followed by a
        // semicolon.
        String[] plans = financePlanIdBlockList.split(";");
        StringBuilder plansToKeep = new StringBuilder();

        // 1 每次打开时判断策略标识是否在黑名单中，如不在，可以展示弹框；如果在黑名单中：
        // 2 时间戳小于当前系统时间，可以展示弹框，并删除改策略标识；
        // 3 时间戳大于当前系统时间，不可以展示弹框
        boolean shouldAdd = true;
        for (String plan : plans) {
            if (TextUtils.isEmpty(plan)) {
                continue;
            }
            String[] ids = plan.split(":");
            // Entries without exactly two parts, or whose time does not parse, are dropped from
            // the rebuilt list.
            if (ids.length != 2) {
                continue;
            }
            try {
                long disabledDate = Long.parseLong(ids[1]);
                // Only unexpired entries are kept, and only an unexpired entry for this plan
                // blocks it; with now at 5000, "a:100;b:9000;" keeps "b:9000;", so plan b is
                // blocked and plan a is shown.
                if (System.currentTimeMillis() < disabledDate) {
                    plansToKeep.append(plan).append(";");
                    if (ids[0].equals(withAfterClickConfig.getPlanId())) {
                        shouldAdd = false;
                    }
                }
            } catch (Exception e) {
            }
        }
        // Writes back only when pruning changed the text; for example "b:9000" without a trailing
        // semicolon is rewritten as "b:9000;".
        boolean isPlanChanged = !plansToKeep.toString().equals(financePlanIdBlockList);
        if (isPlanChanged) {
            // 有变更从新写入数据
            StatisticData.instance.setFinancePlanIdBlockList(plansToKeep.toString());
        }
        return shouldAdd;
    }

    public final void showAfterClickPopup(final WithAfterClickConfigBean withAfterClickConfig) {
        PopupDialog dialog = new PopupDialog();
        dialog.setListener(new PopupDialog.PopupActionListener() {
            @Override
            public void onPopupClick() {
                String destiny = withAfterClickConfig.getGotoUrl();
                String desc = withAfterClickConfig.getDesc();

                AdMasterHelper.getInstance().reportClickUrls(withAfterClickConfig.getClickUrl());

                // 1 点击后截止时间前不再弹出
                if ("1".equals(withAfterClickConfig.getAfterClick()) && System.currentTimeMillis() > withAfterClickConfig.getStartTimeForTimestamp()) {
                    // Rule "1": a click after the start time appends the plan with its stop time,
                    // so checkAfterClick blocks it until then.
                    StatisticData.instance.setFinancePlanIdBlockList(StatisticData.instance.getFinancePlanIdBlockList2() + withAfterClickConfig.getPlanId() + ":" + withAfterClickConfig.getStopTimeForTimestamp() + ";");
                }

                // Navigates only with a target URL, and logs the description only in that case.
                if (!TextUtils.isEmpty(destiny)) {
                    NoticeNavigator.navigate(FinanceNewActivity.this, destiny);
                    if (!TextUtils.isEmpty(desc)) {
                        BehaviourLogger.logClickCommon("理财首页弹窗", "随手记理财首页弹窗_" + desc);
                    }
                }
            }

            @Override
            public void onCloseClick() {
                // Closing reports the close tracking URLs and logs the close; it does not change
                // the block list.
                AdMasterHelper.getInstance().reportExposureUrls(withAfterClickConfig.getCloseUrl());

                BehaviourLogger.logClickCommon("理财首页弹窗", "随手记理财首页弹窗_关闭");
            }

        });
        BehaviourLogger.logViewCommon("理财首页弹窗", "随手记理财首页弹窗");

        // 获取当前的Fragment
        int currentItem = viewPager.getCurrentItem();
        // The dialog goes through the fragment manager of the current tab's container; when that
        // manager is null the popup is skipped.
        FragmentManager manager = tabItems.get(currentItem).getContainer().getFragmentManager();

        // The dialog is new here, so isAdded is false; the real gates are a finishing activity and
        // a missing manager, and show tracking is reported only when the dialog is actually shown.
        if (!dialog.isAdded() && !isFinishing() && null != manager) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(0, R.anim.fade_out);

            AdMasterHelper.getInstance().reportDownloadUrls(withAfterClickConfig.getShowUrl());
            // 4 展示后截止时间前不再弹出
            if ("4".equals(withAfterClickConfig.getAfterClick()) && System.currentTimeMillis() > withAfterClickConfig.getStartTimeForTimestamp()) {
                // Rule "4": showing the popup after its start time blocks the plan until its stop
                // time.
                StatisticData.instance.setFinancePlanIdBlockList(StatisticData.instance.getFinancePlanIdBlockList2() + withAfterClickConfig.getPlanId() + ":" + withAfterClickConfig.getStopTimeForTimestamp() + ";");
            }
            dialog.setContent(withAfterClickConfig.getPicUrl(), withAfterClickConfig.getDesc());
            dialog.show(transaction, TAG);
        }
    }

    public final void saveWalletEntrance(WalletEntrance entence) {
        // Null entrances are ignored, so the field keeps the last good value.
        if (entence == null) {
            return;
        }

        walletEntrance = entence;
    }

    public final void fetchSiteCodes() {
        WebAutofiller.pullSiteCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AutofillBaseBean<List<SiteCode>>>() {
                    @Override
                    public void accept(AutofillBaseBean<List<SiteCode>> bean) throws Exception {
                        List<SiteCode> siteCodes = bean.getData();
                        // An empty or missing list is not cached.
                        if (siteCodes == null || siteCodes.isEmpty()) {
                            return;
                        }
                        String siteCodesJson = JsonUtils3.toJsonString(siteCodes);
                        // Caches the codes as JSON for 86,400,000 ms, that is 24 hours.
                        RxCacheManager.saveWithExpiry("autofillerSiteCode",
                                siteCodesJson, 86400000L);
                        if (DebugConfig.isDebug()) {
                            LogHelper.logDebug(TAG, "siteCode：" + siteCodesJson);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "base", TAG, throwable);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; no result, including request code 10 from the login flow, is handled
        // here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void startBindPhone() {
        // Stores the source label for the bind-phone flow against this activity before login
        // starts.
        PendingBundleStore.saveForActivity("bind_phone", this, "from_where", "理财头像区登录");
        final Intent loginIntent = new Intent();
        loginIntent.putExtra("register_action_source", 2);
        // 取消一些同步操作和绑定手机号
        loginIntent.putExtra("login_skip_sync", true);
        // Sync and the login screen's own bind-phone step are skipped.
        loginIntent.putExtra("login_skip_bind_phone", true);

        if(!BindPhoneConfigHelper.getInstance().isSkipDisabled()){
            // force_bind_phone is added only when the helper's config does not disable skipping.
            loginIntent.putExtra("force_bind_phone", true);
        }

        // 回调处理
        ActivityNavHelper.goLoginWithCallback(activity, loginIntent, 10,
                new AccountProvider.LoginCallback() {
            @Override
            public void onComplete() {
                // When the callback completes, the login screen opens again with the same extras
                // and request code 10.
                ActivityNavHelper.openLoginWithArgsForResult(activity, loginIntent.getExtras(),
                        10);
            }
        });
    }

    @Override
    public String getPageName() {
        return "FinanceActivity";
    }

    @Override
    public void applyStatusBarPadding(View view) {
        // A null view is ignored.
        if (view != null) {
            // Height becomes 45 dp in pixels plus the status bar; at density 3 with a 72 px status
            // bar that is 135 + 72 = 207 px, with 72 px of top padding.
            int statusBarHeight = StatusBarKt.getStatusBarHeight(this);
            //layout height = action + status bar height
            view.getLayoutParams().height = ContextDimensionsKt.dimensionToPx(this, 45.0F) + statusBarHeight;
            view.setPadding(view.getPaddingLeft(), statusBarHeight,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    @Override
    public void setToolbar(View view) {
        // The toolbar view only receives the status bar padding.
        applyStatusBarPadding(view);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every intent started through this method, including the wallet web page, carries
        // is_finance_activity set to true.
        intent.putExtra("is_finance_activity", true);
        super.startActivity(intent);
    }
}
