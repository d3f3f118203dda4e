/*
 * Loads the transactions that match a filter, along with their income, payout and net totals, in a
 * background task and hands them to the view. start sets up the view's widgets, listeners and
 * header before the first load. refresh starts a new TransLoadTask only when the loading flag is
 * clear. The task sets that flag and shows a loading indicator before it runs, and on completion
 * hides the indicator, shows the result and clears the flag.
 */
package com.beltezo.biz.navtrans.presenter;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.navtrans.provider.FilterTransDataProvider;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import unnamed.AdvancedSearchView;
import unnamed.MoneyFormatUtil;
import unnamed.Refreshable2;
import unnamed.ServiceRegistry;
import unnamed.TransactionQuery;

/**
 * 高级搜索交易列表
 *
 */
public class AdvancedSearchTransPresenter implements Refreshable2 {
  public AdvancedSearchView view;
  public TransFilterParams filterParams;
  /**
   * Set in onPreExecute and cleared in onPostExecute, so refresh starts no new task while a load
   * is in progress.
   */
  public boolean loading;

  public AdvancedSearchTransPresenter(AdvancedSearchView view, TransFilterParams
    filterParams) {
    this.view = view;
    this.filterParams = filterParams;
  }

  @Override
  public void refresh() {
    if(!loading){
      new TransLoadTask().execute();
    }
  }

  @Override
  public void start() {
    // The view is set up before refresh, so its loading indicator and list exist when the task
    // reports back.
    view.initViews();
    view.setListeners();
    view.initHeader();

    refresh();
  }

  public class TransLoadTask extends AsyncBackgroundTask<Void, Void, FilterTransDataProvider> {

    @Override
    public FilterTransDataProvider doInBackground(Void... arg0) {
      FilterTransDataProvider result = new FilterTransDataProvider();
      ServiceRegistry registry = ServiceRegistry.getDefault();
      TransactionQuery transService = registry.getTransactionService();
      List<TransactionVo> transactions = transService.queryTransactionsByFilter(filterParams, false);
      //获取汇总
      HashMap<String, BigDecimal> totalAmountMap = transService.summarizeByFilter(filterParams);
      BigDecimal zcAmount = totalAmountMap.get("payoutAmount");
      BigDecimal srAmount = totalAmountMap.get("incomeAmount");
      String srStr = MoneyFormatUtil.formatMoneySigned(srAmount.doubleValue());
      String zcStr = MoneyFormatUtil.formatMoneySigned(zcAmount.doubleValue());
      // Net is income minus payout; for example, income 500.00 and payout 320.50 give 179.50
      // before signed formatting.
      String jeStr = MoneyFormatUtil.formatMoneySigned(srAmount.subtract(zcAmount).doubleValue());
      FilterTransDataProvider.FilterTransHeader summary = new FilterTransDataProvider.FilterTransHeader();
      summary.setType(0);
      // Income goes into the label, payout into the primary text and net into the secondary text.
      summary.setLabel(srStr);
      summary.setPrimaryText(zcStr);
      summary.setSecondaryText(jeStr);
      // The summary header is added before the transactions, so it comes first in the provider.
      result.addHeader(summary);
      result.addTransactions(transactions, true);

      return result;
    }

    @Override
    public void onPostExecute(FilterTransDataProvider result) {
      view.hideLoading();
      view.showTransactions(result);
      loading = false;
    }

    @Override
    public void onPreExecute() {
      loading = true;
      view.showLoading();
    }
  }
}
