/*
 * Loads the history holdings list for an InvestmentCallback view and deletes holdings. start
 * prepares the view in a fixed order: onLoadComplete, initViews, setupListeners. loadData runs
 * LoadDataTask, whose buildGroups works on a background thread. It computes shares, profit and
 * cost for each fund and stock holding, merges them by code or title, may add imported wallet
 * funds, and keeps only zero-share items; onPostExecute then hands the result to the view.
 * DeleteHoldTask removes a fund or stock holding by name and, on success, calls
 * InvestRecordHelper.notifyRecordChanged.
 */
package com.beltezo.biz.investment.newer.presenter;

import android.app.Activity;
import android.content.Context;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.investment.model.InvestmentChildWrapper;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.invest.InvestData;
import com.beltezo.trans.R;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.CollectionUtilsKt;
import unnamed.BookSharedPreferences;
import unnamed.BookServiceHolder;
import unnamed.DataService;
import unnamed.FundCalculator;
import unnamed.FundItem;
import unnamed.InvestConfigHelper;
import unnamed.InvestDataLoader;
import unnamed.InvestDataRepository;
import unnamed.InvestRecordHelper;
import unnamed.InvestmentCallback;
import unnamed.InvestmentHelper;
import unnamed.InvestmentProductWrapper;
import unnamed.MoneyFormatUtil;
import unnamed.ProductTypeItem;
import unnamed.ProfitReport;
import unnamed.ProgressDialog2;
import unnamed.Startable;
import unnamed.StockHoldingChildWrapper;
import unnamed.StockInvestmentCalculator;
import unnamed.ToastUtils;
import unnamed.TitledItem;

/**
 * 历史持仓页的 Presenter：加载基金与股票的历史持仓，并处理删除。
 */
public class HistoryInvestmentPresent implements Startable {
    /**
     * start does nothing when this is null, but the tasks call it without a check, so loading
     * needs a non-null view.
     */
    public InvestmentCallback view;
    /**
     * Must be an Activity, because DeleteHoldTask casts it to check isFinishing.
     */
    public Context context;

    public HistoryInvestmentPresent(InvestmentCallback view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void start() {
        // Order matters: onLoadComplete binds the views that initViews and setupListeners then
        // use.
        if (view != null) {
            view.onLoadComplete();
            view.initViews();
            view.setupListeners();
        }
    }

    /**
     * showPostTransactionRate is passed on to the fund and stock profit calculations;
     * showLoadingDialog only decides whether showLoading runs first.
     */
    public void loadData(boolean showPostTransactionRate, boolean showLoadingDialog) {
        new LoadDataTask(showPostTransactionRate, showLoadingDialog).execute();
    }

    public void deleteFundHold(String holdId) {
        new DeleteHoldTask(1, holdId).execute();
    }

    public void deleteStockHold(String holdId) {
        new DeleteHoldTask(2, holdId).execute();
    }

    /**
     * Type 1 deletes a fund holding by code and type 2 a stock holding by title; any other type
     * deletes nothing and returns false.
     */
    public class DeleteHoldTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        public int type;
        public String holdKey;
        public ProgressDialog2 progressDialog;

        public DeleteHoldTask(int type, String holdKey) {
            this.type = type;
            this.holdKey = holdKey;
        }

        @Override
        public void onPreExecute() {
            // No dialog is created for a finishing activity, which is why onPostExecute
            // null-checks it.
            if (!((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog2.createWithMessage(context, BaseApplication.application.getString(R.string.NewInvestmentCenterPresent_res_id_0));
            }
        }

        /**
         * A permission failure is shown as a toast with the exception message and leaves result
         * false, so no change is broadcast.
         */
        @Override
        public Boolean doInBackground(Void... params) {
            boolean result = false;
            try {
                if (type == 1) {
                    result = BookManager.getDefault().getInvestService().deleteProjectByName(holdKey);
                } else if (type == 2) {
                    result = BookManager.getDefault().getMemberService().deleteInvestByName(holdKey);
                }
            } catch (AclPermissionException ex) {
                ToastUtils.show(ex.getMessage());
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Nothing is reloaded here directly; only a successful delete calls
            // notifyRecordChanged.
            if (result) {
                InvestRecordHelper.notifyRecordChanged();
            }
        }
    }

    /**
     * groups and childLists are parallel: index i of groups is the header for index i of
     * childLists. Both are filled in doInBackground and read in onPostExecute, and loadData
     * creates a new task per load, so they start empty each time.
     */
    public class LoadDataTask extends IOAsyncTask<Boolean, Void, Void> {
        public boolean showPostTransactionRate;
        public boolean showLoadingDialog;
        public ArrayList<ProductTypeItem> groups = new ArrayList<>();
        public List<List<InvestmentChildWrapper>> childLists = new ArrayList<>();

        public LoadDataTask(boolean showPostTransactionRate, boolean showLoadingDialog) {
            this.showPostTransactionRate = showPostTransactionRate;
            this.showLoadingDialog = showLoadingDialog;
        }

        @Override
        public void onPreExecute() {
            if (showLoadingDialog) {
                view.showLoading();
            }
        }

        @Override
        public Void doInBackground(Boolean... params) {
            buildGroups();
            return null;
        }

        @Override
        public void onPostExecute(Void none) {
            // Called even when no dialog was shown; hideLoading null-checks the dialog.
            view.hideLoading();
            view.onInvestmentLoaded(groups, childLists);
        }

        public final void buildGroups() {
            // LinkedHashMap keeps the order in which each code or title was first seen, so groups
            // follow the services' listing order while repeats share one key.
            LinkedHashMap<String, InvestmentChildWrapper> fundHoldingMap = new LinkedHashMap<>();
            LinkedHashMap<String, InvestmentChildWrapper> stockHoldingMap = new LinkedHashMap<>();
            boolean isOpen = InvestConfigHelper.isInvestFunctionEnabled();
            List<FundItem> fundItemList = BookServiceHolder.getDefault().getInvestFundHoldService().listAll();
            // The name list is built from the whole listing before the loop and passed to every
            // fund profit report.
            ArrayList<String> fundNames = InvestmentHelper.toNameList(fundItemList);
            if (CollectionUtilsKt.isNotEmptyCollection(fundItemList)) {
                for (final FundItem fundItem : fundItemList) {
                    String groupName = fundItem.getCode();
                    InvestmentProductWrapper wrapper = new InvestmentProductWrapper();
                    wrapper.setProduct(fundItem);
                    final long fundId = fundItem.getId();
                    final long accountsJson = fundItem.getAccountId();
                    // The computed shares are written back into fundItem and shown on the wrapper
                    // with two decimals; profit and cost come from one ProfitReport.
                    double fundShares = FundCalculator.getTotalInvested(accountsJson, fundId, -1L);
                    fundItem.setShares(fundShares);
                    final String fundSharesStr = MoneyFormatUtil.formatFixed(fundShares, 2);
                    wrapper.setShares(fundSharesStr);
                    ProfitReport profitReport = FundCalculator.buildTotalProfitWithQuote(isOpen, showPostTransactionRate, fundNames, fundItem.getCode(), fundItem.getFundType(), accountsJson, fundId, -1);
                    wrapper.setIncrease(profitReport.getProfit());
                    wrapper.setTotalCost(profitReport.getCost());
                    // mergeWrapper receives the code key together with the shares, profit and
                    // cost, so holdings with the same code end up under one map entry.
                    InvestDataLoader.mergeWrapper(fundHoldingMap, groupName, wrapper, fundShares, profitReport.getProfit(), profitReport.getCost());
                }
            }

            List<TitledItem> stockItems = BookServiceHolder.getDefault().getInvestStockHoldService().getAllItems();
            ArrayList<String> stockNames = InvestmentHelper.toNameList2(stockItems);
            if (CollectionUtilsKt.isNotEmptyCollection(stockItems)) {
                for (final TitledItem holdingVo : stockItems) {
                    StockHoldingChildWrapper wrapper = new StockHoldingChildWrapper();
                    wrapper.setHolding(holdingVo);
                    final long stockId = holdingVo.getId();
                    final long stockJson = holdingVo.getAccountId();
                    // Stocks are keyed by title, which is also what confirmDeleteHold passes to
                    // deleteStockHold.
                    String groupName = holdingVo.getTitle();
                    double stockShares = StockInvestmentCalculator.getTotalProfit(stockJson, stockId, -1L);
                    holdingVo.setShares(stockShares);
                    final String stockSharesStr = MoneyFormatUtil.formatFixed(stockShares, 2);
                    wrapper.setShares(stockSharesStr);
                    ProfitReport profitReport = StockInvestmentCalculator.buildReportInRange(showPostTransactionRate, stockNames, holdingVo.getTitle(), stockJson, stockId, -1L);
                    wrapper.setIncrease(profitReport.getProfit());
                    wrapper.setTotalCost(profitReport.getCost());
                    InvestDataLoader.mergeWrapper(stockHoldingMap, groupName, wrapper, stockShares, profitReport.getProfit(), profitReport.getCost());
                }
            }
            List<InvestmentChildWrapper> fundList = new ArrayList<>(fundHoldingMap.values());
            List<InvestmentChildWrapper> stockList = new ArrayList<>(stockHoldingMap.values());
            boolean isWalletInvestOn = InvestConfigHelper.isWalletInvestEnabled();
            boolean isImportInvest = BookSharedPreferences.getCurrent().isImportInvestData();
            // Imported wallet funds are added only when both the wallet feature and the book's
            // import setting are on, and only for a successful response. They are appended to
            // fundList without going through the code-keyed merge.
            if (isWalletInvestOn && isImportInvest) {
                InvestDataRepository repository = new InvestDataRepository();
                InvestData investData = repository.getInvestData(3);
                if (investData != null && investData.isSuccessData()) {
                    List<InvestmentChildWrapper> investEntityList = DataService.toFundList(investData.getData().getFundAssetsInfo());
                    if (CollectionUtilsKt.isNotEmptyCollection(investEntityList)) {
                        fundList.addAll(investEntityList);
                    }
                }
            }

            // Every fund wrapper gets group type 3, but only those whose shares count as zero join
            // the group, and the header carries that count. Example: three funds with one at zero
            // shares give groups [(3, 1)] and childLists [[that fund]]; with none at zero, no fund
            // group is added at all.
            if (CollectionUtilsKt.isNotEmptyCollection(fundList)) {
                List<InvestmentChildWrapper> zeroList = new ArrayList<>();
                for (InvestmentChildWrapper wrapper : fundList) {
                    wrapper.setGroupType(3);
                    if (InvestDataLoader.isSharesZero(wrapper)) {
                        zeroList.add(wrapper);
                    }
                }
                if (!zeroList.isEmpty()) {
                    groups.add(new ProductTypeItem(3, zeroList.size()));
                    childLists.add(zeroList);
                }
            }

            // Same filtering for stocks under group type 4, so the stock group, when present,
            // always comes after the fund group.
            if (CollectionUtilsKt.isNotEmptyCollection(stockList)) {
                List<InvestmentChildWrapper> zeroList = new ArrayList<>();
                for (InvestmentChildWrapper wrapper : stockList) {
                    wrapper.setGroupType(4);
                    if (InvestDataLoader.isSharesZero(wrapper)) {
                        zeroList.add(wrapper);
                    }
                }
                if (!zeroList.isEmpty()) {
                    groups.add(new ProductTypeItem(4, zeroList.size()));
                    childLists.add(zeroList);
                }
            }
        }
    }
}
