/*
 * Declares the wallet detail contract: a presenter type with no members beyond its base, and a
 * view type whose callbacks take trade records, tips, settings, balance, income and asset text,
 * list items, notices and waiting orders for display.
 */
package com.beltezo.finance.biz.wallet.detail;

import com.beltezo.finance.base.BaseFinancePresenter;
import com.beltezo.finance.base.BaseFinanceView;
import com.beltezo.finance.biz.wallet.detail.model.BaseType;
import com.beltezo.finance.biz.wallet.detail.model.PopNotice;
import com.beltezo.finance.biz.wallet.detail.model.TradeRecord;
import com.beltezo.finance.biz.wallet.detail.model.WalletDetailWaitingOrder;
import com.beltezo.finance.biz.wallet.detail.model.WalletSettings;

import java.util.List;

/**
 * Contract of WalletDetail Module
 */
public interface WalletDetailContract {
    /**
     * Adds no methods, so its whole surface comes from BaseFinancePresenter.
     */
    interface Presenter extends BaseFinancePresenter {
    }

    /**
     * Bound to this contract's Presenter through the BaseFinanceView type parameter.
     */
    interface View extends BaseFinanceView<Presenter> {
        void showTradeRecord(TradeRecord data);
        void showTips(List<String> tips);
        void showSettings(WalletSettings data);
        void updateBalanceInfo(boolean refresh, String balance);
        void updateIncomeInfo(boolean isShowHeader, String incomeInfo);
        void updateAssetInfo(boolean isShowHeader, String assetInfo);
        void showNetworkError();
        /**
         * The annotation requires BaseFinanceView to declare showLoading; it is redeclared here
         * with the same signature.
         */
        @Override
        void showLoading();
        /**
         * The wildcard accepts a list of any BaseType subtype without first copying it into a
         * List<BaseType>.
         */
        void showDetailList(List<? extends BaseType> tradeRecords, boolean refresh);
        void onRefreshComplete();
        void showPopNotice(PopNotice popNotice);
        void showWaitingOrder(WalletDetailWaitingOrder data);
        void showEmptyState();
    }
}
