/*
 * Drives a wallet detail screen. It shows a three-column grid of items from WalletDetailPresenter,
 * a pull-to-refresh header with rotating tips, trade-record and settings entries, and a banner for
 * an order waiting for payment. onActivityCreated first checks the cached wallet entrance. If that
 * entrance asks for the H5 page, the fragment opens it, finishes the host and never creates a
 * presenter. Otherwise the presenter calls back into the view methods here, and those switch the
 * screen between the loading, content and no-network layouts. A broadcast topic for the wallet
 * amount and each pull-to-refresh both trigger presenter.loadData(true).
 */
package com.beltezo.finance.biz.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.lib.base.R;
import com.beltezo.base.WalletEntrance;
import com.beltezo.base.ui.BaseObserverFragment;
import com.beltezo.finance.activity.FinanceNewActivity;
import com.beltezo.finance.biz.wallet.detail.WalletDetailAdapter;
import com.beltezo.finance.biz.wallet.detail.widget.GridItemDecoration;
import com.beltezo.finance.biz.wallet.detail.widget.IndicatorExplainDialog;
import com.beltezo.finance.biz.wallet.detail.widget.WalletDetailTradeRecordUi;
import com.beltezo.finance.biz.wallet.detail.widget.WalletFalsifyHeader;
import com.beltezo.finance.biz.wallet.detail.widget.WalletOrderWidget;
import com.beltezo.finance.biz.wallet.detail.widget.WalletRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.OnSelectListener;
import unnamed.ToolbarOwner;
import unnamed.TemplateListView;
import unnamed.AccountInfoPrefs;
import unnamed.FinanceUrlLauncher;
import unnamed.NoticeNavigator;
import unnamed.FinanceDialogFactory;
import unnamed.CollectionUtilsKt;
import unnamed.WalletDetailPresenter;
import unnamed.BehaviourLogger;
import unnamed.WaitingOrderResult;
import unnamed.RefreshLayout;
import com.beltezo.finance.biz.wallet.entrance.WalletEntranceHelper;
import unnamed.FinanceNoticeContent;
import unnamed.ResourceUtils;
import unnamed.NamedCount;
import unnamed.PageInfo;
import unnamed.ToastUtils;
import unnamed.AccountManager;
import unnamed.StatusInfo2;
import unnamed.ViewThemeHelper;

public class WalletDetailFragment extends BaseObserverFragment implements TemplateListView, WalletDetailAdapter.WalletDetailListener, View.OnClickListener {
    /**
     * Takes no arguments; every field is filled later by the lifecycle callbacks and presenter
     * callbacks.
     */
    public static WalletDetailFragment newInstance() {
        return new WalletDetailFragment();
    }
    public RecyclerView recyclerView;
    /**
     * Holds the last non-empty list handed to showItems; showItems re-shows it when the presenter
     * later delivers an empty list.
     */
    public List<FinanceUrlLauncher> dataList;
    public WalletDetailAdapter adapter;
    public ViewGroup loadingLayout;
    public WalletDetailTradeRecordUi tradeRecordView;
    public WalletDetailTradeRecordUi leftTradeRecordView;
    /**
     * Set by showCategory; openTradeRecord does nothing while it is null.
     */
    public StatusInfo2 tradeRecordInfo;
    public ImageView settingsIv;
    /**
     * Set by showDetail; openSettings does nothing while it is null.
     */
    public NamedCount settingsInfo;
    public ViewGroup contentLayout;
    public ViewGroup outToolbar;
    public ViewGroup outContentLayout;
    public Toolbar toolbar;
    public WalletDetailPresenter presenter;
    /**
     * Set to true in onActivityCreated and cleared on the first onResume with a user account; it
     * chooses between showing cached data and reloading.
     */
    public boolean isFirstResume;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void showCategory(StatusInfo2 item) {
        tradeRecordInfo = item;
        // Updates the badge only on the record view that initViews made visible.
        getCurrentTradeRecordView().setRecordNum(item);
    }

    @Override
    public void showDetail(NamedCount item) {
        settingsInfo = item;
        // A null item or one with an empty name hides the settings icon, so openSettings is
        // reachable only when there is something to open.
        if (item != null && !TextUtils.isEmpty(item.getName())) {
            settingsIv.setVisibility(View.VISIBLE);
        } else {
            settingsIv.setVisibility(View.GONE);
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // This is the only subscribed topic; onReceive2 compares against the same string.
        return new String[] {"finance.wallet.money.amount.update"};
    }

    @Override
    public void onReceive2(String topic, Bundle bundle) {
        if("finance.wallet.money.amount.update".equals(topic)) {
            presenter.loadData(true);
        }
    }

    // Hands off to the H5 wallet page when the entrance is configured for it.
    public final boolean tryOpenWalletUrl() {
        WalletEntrance item = WalletEntranceHelper.getInstance().getCachedEntrance();
        // Returns false if any part of the entrance is missing, so the native page goes on loading
        // as usual.
        if (item == null || !item.h5Wallet || item.data == null || TextUtils.isEmpty(item.data.mWalletUrl)) {
            return false;
        }
        NoticeNavigator.openUrl(hostActivity, item.data.mWalletUrl);
        // The host is finished after the URL opens; onActivityCreated then returns early, which
        // leaves presenter null, and onDestroy and onResume check for that.
        hostActivity.finish();
        return true;
    }
    /**
     * Rotated through by refreshTips; tipsIndex moves forward once per pull-to-refresh.
     */
    public List<String> tipsList;
    public int tipsIndex;
    /**
     * Kept from the last showSummary that carried an order; the banner click reads its pay URL.
     */
    public WaitingOrderResult waitingOrderResult;
    public WalletOrderWidget orderWidget;
    public ToolbarOwner toolbarOwner;

    @Override
    public void showItems(List<? extends FinanceUrlLauncher> items, boolean isRefresh) {
        // Before initRecyclerView creates the adapter, incoming items are dropped.
        if (adapter == null) {
            return;
        }
        // Example: a first delivery of five items is stored and shown; a later null or empty
        // delivery puts those same five back through setItemsWithReplacing instead of clearing the
        // grid.
        if (CollectionUtilsKt.isNotEmptyCollection(items)) {
            dataList = (List<FinanceUrlLauncher>) items;
            adapter.setItems((List<FinanceUrlLauncher>) items);
        } else {
            adapter.setItemsWithReplacing((List<FinanceUrlLauncher>) dataList);
        }
    }

    public void showWalletDialog(PageInfo item) {
        // Factory type 1 builds the wallet dialog (showServiceDialog uses type 2); a null result
        // or a finishing activity means nothing is shown.
        Dialog b = FinanceDialogFactory.createDialog(1, hostActivity, item);
        if (b != null && !hostActivity.isFinishing()) {
            b.show();
        }
    }

    @Override
    public void showResult(boolean success, String content) {
        // showResult, showAlert and showTip only forward their flag and text to different adapter
        // section updates.
        adapter.updateSectionVisibility(success, content);
    }

    @Override
    public void showAlert(boolean hasWalletPwd, String content) {
        adapter.updateSectionLabel(hasWalletPwd, content);
    }

    @Override
    public void showTip(boolean needPhone, String content) {
        adapter.updateSectionState(needPhone, content);
    }

    @Override
    public void showSummary(WaitingOrderResult result) {
        // orderWidget is assigned in initViews; a summary that arrives earlier is ignored.
        if (orderWidget == null) {
            return;
        }
        if (result != null && result.getOrder() != null) {
            orderWidget.setVisibility(View.VISIBLE);
            // Each call restarts the countdown from the order's value and logs a view event.
            orderWidget.startCountdown(result.getOrder().getCountdown());
            BehaviourLogger.logView("理财钱包-待支付提示页", "理财钱包-待支付提示页");
            waitingOrderResult = result;
            orderWidget.setNeedShow(true);
        } else {
            // Hiding the banner leaves waitingOrderResult as it was.
            orderWidget.setVisibility(View.GONE);
            orderWidget.setNeedShow(false);
        }
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findView(com.beltezo.finance.R.id.finance_wallet_pull_zoom_rv);
        loadingLayout = (ViewGroup) findView(com.beltezo.finance.R.id.loading_fl);
        // The loading layout stays visible until showEmpty or showRetry hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout = (ViewGroup) findView(com.beltezo.finance.R.id.content_layout);
        outToolbar = (ViewGroup) findView(com.beltezo.finance.R.id.out_toolbar);
        toolbar = (Toolbar) findView(com.beltezo.finance.R.id.toolbar_content);
        outContentLayout = (ViewGroup) findView(com.beltezo.finance.R.id.out_layout);
        LinearLayout linearLayout = (LinearLayout) findView(com.beltezo.finance.R.id.custom_action_bar_title_ly);
        tradeRecordView = (WalletDetailTradeRecordUi) findView(com.beltezo.finance.R.id.finance_wallet_trade_record_rl);
        leftTradeRecordView = (WalletDetailTradeRecordUi) findView(com.beltezo.finance.R.id.finance_wallet_trade_record_left);
        LinearLayout outLayout = (LinearLayout) findView(com.beltezo.finance.R.id.finance_wallet_out_action_bar_title_ly);
        ImageView inActionbarBack = (ImageView) findView(com.beltezo.finance.R.id.actionbar_back_iv);
        ImageView actionbarBack = (ImageView) findView(com.beltezo.finance.R.id.finance_wallet_out_actionbar_back_iv);
        // The inner and outer back icons each get their own tinted copy of the same back drawable
        // in color_a.
        Drawable back = ViewThemeHelper.tintDrawable(BaseApplication.application, ContextCompat.getDrawable(BaseApplication.application, R.drawable.icon_action_bar_back), ContextCompat.getColor(BaseApplication.application, com.beltezo.widget.R.color.color_a));
        if (back != null) {
            inActionbarBack.setImageDrawable(back);
        }
        Drawable outBack = ViewThemeHelper.tintDrawable(BaseApplication.application, ContextCompat.getDrawable(BaseApplication.application, R.drawable.icon_action_bar_back), ContextCompat.getColor(BaseApplication.application, com.beltezo.widget.R.color.color_a));
        if (back != null) {
            actionbarBack.setImageDrawable(outBack);
        }
        // toolbarOwner is set only when the host implements ToolbarOwner, so it must be attached
        // first; both toolbars are passed, outToolbar last.
        if (null != toolbarOwner) {
            toolbarOwner.setToolbar(toolbar);
            toolbarOwner.setToolbar(outToolbar);
        }
        tradeRecordView.setOnClickListener(this);
        leftTradeRecordView.setOnClickListener(this);
        // In FinanceNewActivity the title layout and right record view are hidden and the left
        // record view is shown; elsewhere it is the other way round. getCurrentTradeRecordView
        // relies on this visibility.
        if (getContext() != null && getContext() instanceof FinanceNewActivity) {
            linearLayout.setVisibility(View.GONE);
            tradeRecordView.setVisibility(View.GONE);
            leftTradeRecordView.setVisibility(View.VISIBLE);
        } else {
            leftTradeRecordView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            tradeRecordView.setVisibility(View.VISIBLE);
        }
        settingsIv = (ImageView) findView(com.beltezo.finance.R.id.finance_wallet_settings_iv);
        settingsIv.setImageDrawable(ViewThemeHelper.tintDrawable(BaseApplication.application, settingsIv.getDrawable(), ContextCompat.getColor(BaseApplication.application, com.beltezo.widget.R.color.color_a)));
        settingsIv.setOnClickListener(this);
        // Both title layouts are handled in onClick by finishing the host activity.
        linearLayout.setOnClickListener(this);
        outLayout.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findView(com.beltezo.finance.R.id.smart_refresh_layout);
        // The layout's own header must be a WalletFalsifyHeader; it is handed the
        // WalletRefreshHeader from the layout so that header shows the refresh and its tip text.
        WalletFalsifyHeader falsifyHeader = (WalletFalsifyHeader) refreshLayout.getRefreshHeader();
        refreshHeader = (WalletRefreshHeader) findView(com.beltezo.finance.R.id.wallet_refresh_header);
        refreshHeader.besideTipText.setTextColor(ResourceUtils.getColor2(com.beltezo.finance.R.color.wallet_detail_refresh_header_ic));
        falsifyHeader.setWalletRefresher(refreshHeader);
        // On each pull the listener reloads, shows the tip at tipsIndex, rebinds events, then
        // advances the index. Example with three tips: pulls show tips 0, 1, 2, then refreshTips
        // wraps the index of 3 back to 0.
        refreshLayout.i(new OnSelectListener() {
            @Override
            public void onItemChanged(RefreshLayout layout) {
                presenter.loadData(true);
                refreshTips();
                presenter.bindEvents();
                tipsIndex += 1;
            }
        });
        orderWidget = (WalletOrderWidget) findView(com.beltezo.finance.R.id.wallet_waiting_pay_order_root);
        orderWidget.setOnClickListener(this);
    }

    public WalletRefreshHeader refreshHeader;

    public final WalletDetailTradeRecordUi getCurrentTradeRecordView() {
        // This returns whichever record view initViews made
        // visible.
        return leftTradeRecordView.getVisibility() == View.VISIBLE ? leftTradeRecordView : tradeRecordView;
    }

    public final void openSettings() {
        // Opens the settings target and uploads a click event only after showDetail has supplied
        // data.
        if (settingsInfo != null) {
            NoticeNavigator.navigate(hostActivity, settingsInfo.getCount(), settingsInfo.getName());
            BehaviourLogger.newClickBuilder("finance_wallet", "理财钱包-设置").upload();
        }
    }

    public final void openTradeRecord() {
        if (tradeRecordInfo != null) {
            // Navigates, hides the number badge on the current view and explicitly on the left
            // view, stores the record code in AccountInfoPrefs, and logs the click.
            NoticeNavigator.navigate(hostActivity, tradeRecordInfo.getSeverity(), tradeRecordInfo.getMessage());
            getCurrentTradeRecordView().showNum(false);
            leftTradeRecordView.showNum(false);
            AccountInfoPrefs.setWalletTradeRecordNum(tradeRecordInfo.getCode());
            BehaviourLogger.newClickBuilder("finance_wallet", "理财钱包-交易记录").upload();
        }
    }

    public boolean hasIndicatorInfo() {
        // Needs a presenter; true once the presenter holds a summary.
        return presenter.getSummary() != null;
    }

    @Override
    public void showFilter(PageInfo item) {
        if (item != null) {
            showWalletDialog(item);
        }
    }

    public final void dialPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call; a null
        // or empty phone does nothing.
        if (!TextUtils.isEmpty(phone)) {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }

    public final void showServiceDialog(FinanceNoticeContent item) {
        Dialog d = FinanceDialogFactory.createDialog(2, hostActivity, item);
        if (d != null && !hostActivity.isFinishing()) {
            d.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        // After a redirect to the H5 page nothing else is set up, so presenter stays null.
        if (tryOpenWalletUrl()) {
            return;
        }
        tipsList = new ArrayList<>();
        // The presenter keeps this fragment as its view; start() begins the callbacks above.
        presenter = new WalletDetailPresenter(this);
        presenter.start();
        isFirstResume = true;
    }

    @Override
    public void onAttach(Context v) {
        super.onAttach(v);
        if (v instanceof ToolbarOwner) {
            toolbarOwner = (ToolbarOwner) v;
        }
    }

    @Override
    public void onClick(View v) {
        // Click dispatch: reload button refreshes through the presenter; either title layout
        // finishes the host; either record view opens trade records; settings icon opens settings;
        // the order banner opens its pay URL.
        int id = v.getId();
        if (id == R.id.reload_tv) {
            presenter.refresh();
        } else if (id != com.beltezo.finance.R.id.custom_action_bar_title_ly && id != com.beltezo.finance.R.id.finance_wallet_out_action_bar_title_ly) {
            if (id == com.beltezo.finance.R.id.finance_wallet_trade_record_rl || id == com.beltezo.finance.R.id.finance_wallet_trade_record_left) {
                openTradeRecord();
            } else if (id == com.beltezo.finance.R.id.finance_wallet_settings_iv) {
                openSettings();
            } else if (id == com.beltezo.finance.R.id.wallet_waiting_pay_order_root) {
                // All three checks must pass to open the pay URL and log the click; otherwise a
                // failure toast is shown.
                if (waitingOrderResult != null && waitingOrderResult.getOrder() != null && !TextUtils.isEmpty(waitingOrderResult.getOrder().getPayUrl())) {
                    NoticeNavigator.openUrl(hostActivity, waitingOrderResult.getOrder().getPayUrl());
                    BehaviourLogger.logClick("理财钱包-待支付提示页", "待支付");
                } else {
                    ToastUtils.show("跳转失败!");
                }
            }
        } else {
            hostActivity.finish();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater p1, @Nullable ViewGroup p2, @Nullable Bundle p3) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return p1.inflate(com.beltezo.finance.R.layout.finance_wallet_index_activity, p2, false);
    }

    @Override
    public void onPhoneItemClick(FinanceNoticeContent item) {
        if (item == null) {
            return;
        }
        // Type "0" dials the item's phone and logs the click, type "1" opens the service dialog,
        // and any other type does nothing.
        if (item.getType().equals("0")) {
            dialPhone(item.getPhone());
            BehaviourLogger.newClickBuilder("finance_wallet", "理财钱包-联系客服").appendParts(
                    getString(com.beltezo.finance.R.string.FinanceWalletActivity_res_id_1)).upload();
        } else if (item.getType().equals("1")) {
            showServiceDialog(item);
        }
    }

    @Override
    public void onPrivacyClick() {
        presenter.toggleVisibility();
    }

    public DialogFragment showIndicatorExplainDialog() {
        // Built from the presenter's summary; the dialog is returned even when it is not shown
        // because the activity is finishing.
        DialogFragment dialog = IndicatorExplainDialog.newInstance(presenter.getSummary());
        if (dialog != null && !hostActivity.isFinishing()) {
            dialog.show(hostActivity.getSupportFragmentManager(), "TagIndicatorExplainDialog");
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // presenter is null when tryOpenWalletUrl redirected.
            presenter.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a user account nothing happens, and isFirstResume stays true for the next
        // resume.
        if (AccountManager.hasUserAccount()) {
            if (presenter != null) {
                // First resume: close() shows the loading state and cached data loads. Later
                // resume with data: a fresh loadData(true). Later resume without data: no load.
                // bindEvents runs in every case where presenter exists.
                if(!isFirstResume && presenter.hasData()) {
                    presenter.loadData(true);
                } else if(isFirstResume) {
                    close();
                    presenter.loadCachedData();
                }
                presenter.bindEvents();
            }
            isFirstResume = false;
            adapter.refreshWalletSection();
        }
    }

    @Override
    public void showEmpty() {
        // Switches to the content state: hides the no-network and loading views, shows content,
        // hides the outer layout and stops an active refresh.
        View goBetter = findView(R.id.no_network_ly);
        if (goBetter != null) {
            goBetter.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
            // outContentLayout is hidden only when contentLayout was found.
            outContentLayout.setVisibility(View.GONE);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showLoading() {
        // Shows a toast message, then the same no-network state as showRetry.
        ToastUtils.show(this.getString(com.beltezo.finance.R.string.finance_common_res_id_18));
        showRetry();
    }

    @Override
    public void showRetry() {
        // Stops any active pull-to-refresh before showing the error.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        // The stub is in the layout only until its first inflate, so later calls find null and
        // skip this step.
        ViewStub se = (ViewStub) findView(com.beltezo.finance.R.id.no_network_vs);
        if (se != null) {
            se.inflate();
        }
        findView(R.id.no_network_ly).setVisibility(View.VISIBLE);
        // The reload button is wired here, after inflation, and its click calls
        // presenter.refresh().
        findView(R.id.reload_tv).setOnClickListener(this);
        outContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void close() {
        // Loading state: hides the no-network and content views and shows the loading view
        // together with the outer layout.
        View goBetter = findView(R.id.no_network_ly);
        if (goBetter != null) {
            goBetter.setVisibility(View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            outContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindAdapterListener() {
        // Needs the adapter from initRecyclerView to exist.
        adapter.setListener(this);
    }

    @Override
    public void showNames(List<String> items) {
        // Replaces the tips and shows the one at the current index right away; refreshTips wraps
        // that index when the new list is shorter.
        tipsList = items;
        refreshTips();
    }

    @Override
    public void initRecyclerView() {
        // The adapter is built on this same list, together with the header layout found above.
        dataList = new ArrayList<>();
        ViewGroup header = (ViewGroup) findView(com.beltezo.finance.R.id.header_layout);
        adapter = new WalletDetailAdapter(this, dataList, header);
        GridItemDecoration decoration = new GridItemDecoration(hostActivity);
        recyclerView.setHasFixedSize(true);
        // Three columns; the span lookup below makes non-type-9 items take a full row.
        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Removing the item animator turns off change animations when sections update.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(decoration);
        // Items of view type 9 take a single column; all others span the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int p1) {
                // Example: three consecutive type 9 items share one row, and the next item of
                // another type starts a new full-width row.
                return WalletDetailFragment.this.adapter.getItemViewType(p1) != 9 ? 3 : 1;
            }
        });
    }

    public final void refreshTips() {
        // A null or empty tip list sets empty text on the refresh header.
        if (CollectionUtilsKt.isEmptyCollection(tipsList)) {
            refreshHeader.setRefreshBesideTipsStr("");
        } else {
            if (tipsIndex >= tipsList.size()) {
                tipsIndex = 0;
            }
            refreshHeader.setRefreshBesideTipsStr(tipsList.get(tipsIndex));
        }
    }
}
