/*
 * Presenter for the investment center screen: loads its data and deletes holdings. loadData
 * refreshes the investment cache, then runs LoadDataTask, whose background step asks
 * InvestDataLoader for the whole result. onPostExecute sends a PopupPresenterView the result in
 * one setCallback call and gives any other view totals and groups, and every view learns whether
 * zero-share items exist. DeleteHoldTask deletes a fund or stock by name, or a P2P holding by id,
 * and broadcasts a record change on success. applySortOption only stores the option in
 * DataService.
 */
package com.beltezo.biz.investment.newer.presenter;

import android.app.Activity;
import android.content.Context;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.trans.R;
import com.ixterio.worker.IOAsyncTask;

import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.DataService;
import unnamed.InvestDataLoader;
import unnamed.InvestRecordHelper;
import unnamed.InvestmentHelper;
import unnamed.PopupPresenterView;
import unnamed.PresenterView;
import unnamed.ProgressDialog2;
import unnamed.Startable;
import unnamed.ToastUtils;

/**
 * 新版投资中心 Presenter (MVP)
 * 封装数据加载、排序、删除操作等业务逻辑
 */
public class NewInvestmentCenterPresent implements Startable {

    public PresenterView view;
    public Context context;

    public NewInvestmentCenterPresent(PresenterView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void start() {
        // initViews runs before setupListeners; without a view nothing happens.
        if (view != null) {
            view.initViews();
            view.setupListeners();
        }
    }

    /**
     * 加载投资数据（异步）
     *
     * @param showLoadingDialog       是否显示加载 dialog
     */
    public void loadData(boolean showPostTransactionRate, boolean showLoadingDialog) {
        // The cache refresh runs synchronously on the caller's thread, before the task is even
        // created.
        InvestmentHelper.refreshInvestmentCache();
        new LoadDataTask(showPostTransactionRate, showLoadingDialog).execute();
    }

    /**
     * 应用排序选项
     *
     * @param sortOption 排序选项
     */
    public void applySortOption(DataService.SortOption sortOption) {
        // Binds the wallet investment records; the callback hears whether any came back.
        DataService.setSortOption(sortOption);
    }

    /**
     * 删除基金持仓
     *
     * @param holdId 基金持仓关联ID
     */
    public void deleteFundHold(String holdId) {
        new DeleteHoldTask(1, holdId).execute();
    }

    /**
     * 删除股票持仓
     *
     * @param holdId 股票持仓关联ID
     */
    public void deleteStockHold(String holdId) {
        new DeleteHoldTask(2, holdId).execute();
    }

    /**
     * 删除P2P理财持仓
     *
     * @param holdId P2P理财持仓ID（Long 类型）
     */
    public void deleteHoldById(long holdId) {
        new DeleteHoldTask(3, holdId).execute();
    }

    /**
     * 加载数据异步任务
     */
    public class LoadDataTask extends IOAsyncTask<Boolean, Void, InvestDataLoader.InvestDataResult> {
        /**
         * Holds the showPostTransactionRate value from loadData despite its name; it becomes the
         * first argument to loadInvestData.
         */
        public boolean includeClosed;
        public boolean showLoadingDlg;

        public LoadDataTask(boolean includeClosed, boolean showLoadingDlg) {
            this.includeClosed = includeClosed;
            this.showLoadingDlg = showLoadingDlg;
        }

        @Override
        public void onPreExecute() {
            if (showLoadingDlg) {
                view.showLoading();
            }
        }

        @Override
        public InvestDataLoader.InvestDataResult doInBackground(Boolean... params) {
            return InvestDataLoader.loadInvestData(includeClosed, true);
        }

        @Override
        public void onPostExecute(InvestDataLoader.InvestDataResult result) {
            // dismissLoading is called even when showLoading was skipped.
            view.dismissLoading();

            // A popup view gets the whole result at once; any other view gets totals before
            // groups. Both kinds then receive hasZeroShares.
            if (view instanceof PopupPresenterView) {
                ((PopupPresenterView) view).setCallback(result);
            } else {
                view.onTotalsLoaded(result.totals, result.trendData);
                view.onInvestmentLoaded(result.groupHeaders, result.groups);
            }
            view.setHasZeroShares(result.hasZeroShares);
        }
    }

    /**
     * 删除持仓异步任务 (type: 1=基金, 2=股票, 3=按 ID 删除)
     */
    public class DeleteHoldTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        /**
         * Each constructor sets only one of holdKey and holdId; the other keeps its default (null
         * or 0), and type decides which one is read.
         */
        public int type;
        public String holdKey;
        public long holdId;
        public ProgressDialog2 progressDialog;

        public DeleteHoldTask(int type, String holdKey) {
            this.type = type;
            this.holdKey = holdKey;
        }

        public DeleteHoldTask(int type, long holdId) {
            this.type = type;
            this.holdId = holdId;
        }

        @Override
        public void onPreExecute() {
            if (!((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog2.createWithMessage(context, BaseApplication.application.getString(R.string.NewInvestmentCenterPresent_res_id_0));
            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean result = false;
            try {
                if (type == 1) {
                    result = BookManager.getDefault().getInvestService().deleteProjectByName(holdKey);
                } else if (type == 2) {
                    result = BookManager.getDefault().getMemberService().deleteInvestByName(holdKey);
                } else if (type == 3) {
                    // Type 3 deletes by numeric id through the P2P holding service; unknown types
                    // return false.
                    result = BookServiceHolder.getDefault().getInvestP2pHoldingService().deleteById(holdId);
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
            // Only a successful delete calls notifyRecordChanged; a permission failure has already
            // been shown as a toast and left result false.
            if (result) {
                InvestRecordHelper.notifyRecordChanged();
            }
        }
    }
}
