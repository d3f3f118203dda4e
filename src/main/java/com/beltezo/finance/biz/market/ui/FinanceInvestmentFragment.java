/*
 * Investment-book screen built on FinanceMarketFragment: a web page under a custom header with
 * product, toutiao, wallet and income tabs, a book-title switcher and a message icon. initViews
 * wires the views and starts the wallet red-dot request, and onResume refreshes the wallet
 * entrance each time. A tap on the wallet tab uses the cached entrance to open either the native
 * wallet or a wallet web page, and sends logged-out users to login first. Message and account
 * broadcasts refresh the message icon, and onDestroy disposes both RxJava subscriptions.
 */
package com.beltezo.finance.biz.market.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.base.WalletEntrance;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.biz.webview.BaseWebView;
import com.beltezo.finance.R;
import com.beltezo.finance.model.WalletEntranceRedDot;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.MessageIconView;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountBookManager;
import unnamed.BehaviourLogger;
import unnamed.CommonPreferences;
import unnamed.WidgetManager;
import unnamed.ContextDimensionsKt;
import com.beltezo.finance.config.FinanceGlobalUrlConfig;
import unnamed.BindPhoneConfigHelper;
import unnamed.LogHelper;
import unnamed.NoticeNavigator;
import unnamed.PendingBundleStore;
import unnamed.RequestHelper;
import unnamed.SchedulerProvider;
import unnamed.StatusBarUtils;
import unnamed.Schedulers;
import unnamed.EventTracker2;
import unnamed.FinanceApi;
import com.beltezo.finance.biz.wallet.entrance.WalletEntranceHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;
import unnamed.InvestmentTabConfig;

public class FinanceInvestmentFragment extends FinanceMarketFragment {
    public TextView productTab;
    public TextView toutiaoTab;
    public TextView walletTab;
    public TextView incomeTab;
    public LinearLayout titleLayout;
    public MessageIconView messageIconView;
    /**
     * The two subscriptions are disposed in onDestroy so their callbacks stop once the fragment is
     * destroyed.
     */
    public Disposable walletEntranceDisposable;
    private Disposable walletRedDotDisposable;
    /**
     * Must be set through setTitleClickListener before the title is tapped, since onClick calls it
     * without a null check.
     */
    public View.OnClickListener titleClickListener;
    public FinanceApi walletRedDotApi;
    public View walletRedDotView;
    /**
     * Stays null until a wallet-entrance fetch succeeds or the cached entrance is used; a null
     * result never replaces a stored value.
     */
    public WalletEntrance walletEntrance;

    @Override
    public int getLayoutId() {
        return R.layout.investment_fragment;
    }

    @Override
    public void initViews(View view) {
        // The superclass runs first so its own views are set up before this header, the tabs and
        // the red-dot request are wired.
        super.initViews(view);
        productTab = (TextView) findView(R.id.tvProduct);
        toutiaoTab = (TextView) findView(R.id.tvToutiao);
        walletTab = (TextView) findView(R.id.tvWallet);
        incomeTab = (TextView) findView(R.id.tvIncome);
        walletRedDotView = findView(R.id.wallet_red_dot);
        titleLayout = (LinearLayout) findView(R.id.investment_title_layout);
        messageIconView = (MessageIconView) findView(R.id.massageView);
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        TextView investmentTitle = (TextView) findView(R.id.investment_title);
        // The header title shows the name of the account book that is current when the views are
        // created.
        investmentTitle.setText(accountBookVo.getName());
        initTabOpenStatus();
        bindClickListeners();
        // Created with an empty base URL; loadWalletRedDot passes the full red-dot URL from
        // FinanceGlobalUrlConfig on each call.
        walletRedDotApi = Networker.createService("", FinanceApi.class);
        loadWalletRedDot();
        messageIconView.refresh(true);
        setupHeader();
    }

    /**
     * 打开钱包
     */
    public final void openWallet() {
        // The native wallet opens only when an entrance with data exists and its account is
        // active; every other case, including no entrance yet, falls back to the web page.
        if (walletEntrance != null && walletEntrance.data != null && walletEntrance.accountActive) {
            ActivityNavHelper.openWallet(getContext());
        } else {
            openWalletWebPage();
        }
        BehaviourLogger.logClick("index", "理财钱包");
    }

    /**
     * 打开钱包网页
     */
    public final void openWalletWebPage() {
        String url = CommonPreferences.getP2pOpenAccountUrl();
        try {
            // With no entrance or no entrance data, this dereference throws and is caught, so the
            // default open-account URL from preferences is used.
            String tempUrl = walletEntrance.data.mActivityURL;
            if (walletEntrance.doingActivity && !TextUtils.isEmpty(tempUrl)) {
                //活动期间使用活动地址
                url = tempUrl;
            }
        } catch (Exception e) {
            LogHelper.error("", "finance", "FinanceInvestmentFragment", e);
        }
        startActivity(NoticeNavigator.createWebIntent(
                getContext(), url, "ssj_entry_wallet"));
    }

    /**
     * 加载钱包入口展示的内容
     */
    public final void loadWalletEntrance() {
        // Fetches on the IO scheduler and delivers on the main scheduler; because this runs on
        // every resume, the entrance is refreshed each time the page comes back.
        walletEntranceDisposable = WalletEntranceHelper.getInstance()
                .fetchWalletEntrance("QBSQSY")
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new Consumer<WalletEntrance>() {
                    @Override
                    public void accept(WalletEntrance walletEntrance) throws Exception {
                        saveWalletEntrance(walletEntrance);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the cached entrance is used instead; if there is none,
                        // saveWalletEntrance ignores the null and the previous value stays.
                        WalletEntrance walletEntrance = WalletEntranceHelper.getInstance().getCachedEntrance();
                        saveWalletEntrance(walletEntrance);
                        LogHelper.error("投资", "finance", "FinanceInvestmentFragment", throwable);
                    }
                });
    }

    /**
     * 拼接推荐人参数后的地址
     */
    @Override
    public String getLoadUrl() {
        // The home URL is returned unchanged when it or the recommender data is empty.
        String targetUrl = InvestmentTabConfig.getHomeUrl();
        String recommendParams = WidgetManager.getInstance().getRecommenderId(AccountBookManager.getInstance().getCurrentAccountBook());
        if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(recommendParams)) {
            return targetUrl;
        }
        Uri uriTarget = Uri.parse(targetUrl);
        try {
            JSONObject recommendJsonObject = new JSONObject(recommendParams);
            Uri.Builder uriBuilder = uriTarget.buildUpon();
            Iterator<String> iterator = recommendJsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    // Each non-empty key of the recommender JSON becomes a query parameter. For
                    // example, a home URL ending in ?a=1 with recommender {"rid":"7"} ends in
                    // ?a=1&rid=7.
                    uriBuilder.appendQueryParameter(key, recommendJsonObject.optString(key));
                }
            }
            targetUrl = uriBuilder.build().toString();

        } catch (JSONException e) {
            // If the recommender data is not valid JSON, the home URL without added parameters is
            // returned.
            LogHelper.warn("finance", "FinanceInvestmentFragment", "", e);
        } catch (Exception e) {
            LogHelper.warn("finance", "FinanceInvestmentFragment", "", e);
        }
        return targetUrl;
    }

    public final void loadWalletRedDot() {
        walletRedDotDisposable = walletRedDotApi.showWalletRedDot(FinanceGlobalUrlConfig.getInstance().getRedDotUrl(), (String) RequestHelper.buildDefaultBody()).subscribeOn(Schedulers.getIo())
                .unsubscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new Consumer<WalletEntranceRedDot>() {
                    @Override
                    public void accept(WalletEntranceRedDot walletEntranceRedDot) throws Exception {
                        try {
                            // The dot shows only when ifShow is exactly the string "1" and a user
                            // account exists. If the response has no data, the exception is logged
                            // and the dot keeps its current visibility.
                            if ("1".equals(walletEntranceRedDot.mData.get("ifShow")) && AccountManager.hasUserAccount()) {
                                walletRedDotView.setVisibility(View.VISIBLE);
                            } else {
                                walletRedDotView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            LogHelper.warn("finance", "FinanceInvestmentFragment", "", e);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        LogHelper.error("投资", "finance", "FinanceInvestmentFragment", t);
                    }
                });
    }

    /**
     * 保存Entrance
     */
    public final void saveWalletEntrance(WalletEntrance entrance) {
        if (entrance == null) {
            return;
        }

        // 更新数据
        walletEntrance = entrance;
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        titleClickListener = listener;
    }

    public final void bindClickListeners() {
        // The fragment itself handles every click, and onClick dispatches on the view id.
        productTab.setOnClickListener(this);
        toutiaoTab.setOnClickListener(this);
        walletTab.setOnClickListener(this);
        incomeTab.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        messageIconView.setOnClickListener(this);
    }

    public final void initTabOpenStatus() {
        toutiaoTab.setText(InvestmentTabConfig.getToutiaoTitle());
        incomeTab.setText(InvestmentTabConfig.getIncomeTitle());
        walletTab.setText(InvestmentTabConfig.getWalletTitle());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.massageView) {
            MRouter.get().build("/message/message_center_v12").navigation(getContext());
            EventTracker2.trackClick("投资账本_消息中心");
        } else if (id == R.id.investment_title_layout) {
            // Delegates the book-switch action to the listener given through
            // setTitleClickListener.
            titleClickListener.onClick(v);
            EventTracker2.trackClick("投资账本_顶部切换账本");
        } else if (id == R.id.tvToutiao) {
            MRouter.get().build("/forum/touTiao").navigation(this.hostActivity);
            EventTracker2.trackClick("投资账本_底部导航栏_头条");
        } else if (id == R.id.tvWallet) {
            // Logged-in users have the red dot hidden locally before the wallet opens; users
            // without an account go through bindPhoneForLogin instead.
            if (AccountManager.hasUserAccount()) {
                if (walletRedDotView.getVisibility() == View.VISIBLE) {
                    walletRedDotView.setVisibility(View.GONE);
                }
                openWallet();
            } else {
                bindPhoneForLogin();
            }
            EventTracker2.trackClick("投资账本_底部导航栏_钱包");
        } else if (id == R.id.tvIncome) {
            MRouter.get().build("/investment/v12_main_new").navigation(this.hostActivity);
            EventTracker2.trackClick("投资账本_底部导航栏_收益");
        }
    }

    public final void bindPhoneForLogin() {
        String toast = "理财头像区登录";
        // Stores the entry source under bind_phone for this activity before the login flow starts.
        PendingBundleStore.saveForActivity("bind_phone", getActivity(), "from_where", toast);
        final Intent bindIntent = new Intent();
        //注册来源
        bindIntent.putExtra("register_action_source", 2);
        //登录不处理同步逻辑
        bindIntent.putExtra("login_skip_sync", true);
        //登录不处理绑定手机逻辑
        bindIntent.putExtra("login_skip_bind_phone", true);
        //是否强制绑定手机号
        if (!BindPhoneConfigHelper.getInstance().isSkipDisabled()) {
            // force_bind_phone is added only when isSkipDisabled() returns false, as in FinanceNewActivity.
            bindIntent.putExtra("force_bind_phone", true);
        }
        // Opens login with request code 10; when that completes, the same extras are passed to the
        // login screen opened for a result, again with code 10.
        ActivityNavHelper.goLoginWithCallback(hostActivity, bindIntent, 10, new AccountProvider.LoginCallback() {
            @Override
            public void onComplete() {
                Bundle b = bindIntent.getExtras();
                ActivityNavHelper.openLoginWithArgsForResult(hostActivity, b, 10);
            }
        });
    }


    @Override
    public String[] getSupportedKeys() {
        // Broadcast keys this fragment subscribes to; onReceive2 acts only on the eight message
        // and account keys.
        return new String[]{
                "invest.record.change",
                "updateSuite",
                "webInvestAccount",
                "addMessage", // 增加一条消息
                "updateMessage", // 修改一条消息
                "allMessageReaded", // 所有消息变为已读
                "deleteMessage", // 删除一条消息
                "deleteAllMessage", // 删除所有消息
                "unreadNetworkMsgNumChanged", // 网络消息未读数量更新的广播
                "logoutMymoneyAccount", // 退出登录
                "loginMymoneyAccountSuccess", // 登录成功
                "syncSuccess",
                "syncFinish"
        };
    }

    @Override
    public void onReceive2(String s, Bundle bundle) {
        // Any message change, unread-count change, logout or login triggers a forced refresh of
        // the message icon.
        if ("addMessage".equals(s)
                || "updateMessage".equals(s)
                || "allMessageReaded".equals(s)
                || "deleteMessage".equals(s)
                || "deleteAllMessage".equals(s)
                || "unreadNetworkMsgNumChanged".equals(s)
                || "logoutMymoneyAccount".equals(s)
                || "loginMymoneyAccountSuccess".equals(s)) {

            messageIconView.refresh(true);
        }
    }

    @Override
    public void onFragmentEvent(String arguments) {
        // The params from the page's fragment event are ignored, and the screen finishes with
        // result code -1.
        finishWithResult(-1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The tab configuration is refreshed before the superclass setup runs.
        InvestmentTabConfig.refresh();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wallet entrance is reloaded on each resume, not just once, so wallet taps use the
        // latest state.
        loadWalletEntrance();
    }

    @Override
    public void onDestroy() {
        if (walletEntranceDisposable != null) {
            walletEntranceDisposable.dispose();
        }
        if (walletRedDotDisposable != null) {
            walletRedDotDisposable.dispose();
        }
        super.onDestroy();
    }

    public final void setupHeader() {
        // The status bar is made translucent with dark icons, which is why the header is padded
        // below by adjustHeaderPadding.
        StatusBarUtils.setTranslucentStatusBar(getActivity().getWindow());
        StatusBarUtils.setLightStatusBar(getActivity().getWindow());
        View header = findView(R.id.investment_main_header);
        adjustHeaderPadding(header);
    }

    @Override
    public BaseWebView createWebView(View view) {
        // The progress bar is moved down 15 dp, and the web view is created inside the market_web
        // container of the inflated layout.
        int top = ContextDimensionsKt.dipToPx(getContext(), 15);
        setProgressMarginTop(top);
        return BaseWebView.create(getContext(), (ViewGroup) view.findViewById(R.id.market_web));
    }

    public void adjustHeaderPadding(View header) {
        int titleHeight = ContextDimensionsKt.dipToPx(getContext(), 45);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // The top padding is replaced by the status-bar height, so header content starts below the
        // translucent status bar.
        header.setPadding(header.getPaddingLeft(), statusBarHeight,
                header.getPaddingRight(), header.getPaddingBottom());
        // For example, a 72 px status bar plus 45 dp at density 3 (135 px) makes the header 207 px
        // tall.
        header.getLayoutParams().height = statusBarHeight + titleHeight;

        // The toolbar background, when present in the layout, is given the same total height so it
        // lines up with the header.
        View backgroundHeader = findView(com.zenlanix.lib.base.R.id.toolbar_background);
        if (backgroundHeader != null) {
            backgroundHeader.getLayoutParams().height = statusBarHeight + ContextDimensionsKt.dipToPx(getContext(), 45);
        }

    }
}
