/*
 * Shows one investment holding, either a fund (investmentType 1) or a stock (investmentType 2), as
 * a chart summary above a list of its transactions. onCreate wires the views, reads holdingId and
 * investmentType from the intent, resolves the code, display name and settled flag, and picks the
 * chart mode. onResume then runs DataLoadTask, which in the background fetches seven quote points
 * and profit figures, wraps each stored transaction for the adapter, and on completion fills the
 * chart, the list and the toolbar. Toolbar and popup-menu actions open InvestmentTradeActivity
 * with code, holdingId, scence and tradeType extras. A list tap deletes the row in edit mode and
 * opens it for editing otherwise.
 */
package com.beltezo.biz.investment.old;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.investment.model.InvestmentDetailWrapper;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.db.model.invest.StockTransactionRecord;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.trans.R;
import com.beltezo.widget.ListViewEmptyTips;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PopupMenuItem;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookRecord2;
import unnamed.BookServiceHolder;
import unnamed.ContextDimensionsKt;
import unnamed.DateUtil;
import unnamed.EventTracker6;
import com.beltezo.book.db.model.invest.FundHolding;
import unnamed.FundQuoteUtils;
import com.beltezo.utils.FundAlgorithms;
import unnamed.InvestConfigHelper;
import unnamed.InvestDataLoader;
import unnamed.InvestmentDetailAdapter;
import unnamed.LogHelper;
import unnamed.MediaTrack;
import unnamed.MoneyFormatUtil;
import unnamed.PerformanceStats;
import unnamed.PopupMenu;
import unnamed.PriceBar;
import unnamed.PriceQuote;
import unnamed.ProgressDialog2;
import unnamed.RecordSelector;
import unnamed.ServiceManager;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 投资交易记录列表
 */
public class InvestmentDetailActivity extends BaseToolBarActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Assigned in initViews; the load task pushes profit figures, the price series and the chart
     * mode into it.
     */
    public InvestmentChartPageView chartView;
    /**
     * Created in loadHoldingInfo, not initViews, so it is null until onCreate has passed that
     * step; the edit-mode helpers check for null.
     */
    public InvestmentDetailAdapter adapter;
    public TextView recordLabel;
    public TextView descriptionLabel;
    public ListViewEmptyTips emptyTips;
    public ListView listView;
    public PopupMenu actionMenu;
    /**
     * Stays null until a fund or stock name is resolved; fillToolbarMenu falls back to a resource
     * string while it is null.
     */
    public String holdingName;
    /**
     * 0 means no holding was passed; parseIntent treats that as an error and finishes the
     * activity.
     */
    public long holdingId;
    /**
     * Holds the fund code or the stock code, whichever applies. It is the key for the quote
     * request and the "code" extra sent to the trade screen.
     */
    public String fundCode;
    /**
     * For funds it comes from a config check on the quote's unit, and for stocks it is set to
     * false. It controls whether fund rows get share and price text and which chart mode is used.
     */
    public boolean isSettled = false;
    public boolean inEditMode;
    /**
     * 1 selects the fund paths and 2 the stock paths; any other value matches neither isFund nor
     * isStock.
     */
    public int investmentType = 1;
    /**
     * Recomputed after every load and applied to the edit toolbar item's cancelable flag.
     */
    public boolean hasData = true;

    /**
     * Adapts a fund transaction record to a list row. It is an inner class because fillFields
     * reads the activity's isSettled flag and its string resources.
     */
    public class FundTransWrapper extends InvestmentDetailWrapper {
        private FundTransactionRecord mFundTransVo;

        public FundTransactionRecord getFundTransVo() {
            return mFundTransVo;
        }

        /**
         * Type codes are 1 for buy, 2 for sell and 3 for every other known fund type; an unmatched
         * type keeps the preset 1 and the buy label. Money starts as the record's getPrice value,
         * but bonus-buy replaces it with fee times shares, so a fee of 1.5 and 200 shares give
         * 300.
         */
        public final void fillFields(FundTransactionRecord vo) {
            setDate(DateUtil.formatDate(vo.getSettlementDate()));
            // When the holding is settled, share and price text are not set and keep whatever the
            // base wrapper holds.
            if (!isSettled) {
                // 非清仓
                setShares(String.format(getString(R.string.trans_common_res_id_675), vo.getFee()));
                setPrice(String.format(getString(R.string.trans_common_res_id_676), vo.getShares()));
            }
            setMoney(vo.getPrice());
            int type = 1;
            String name = getString(R.string.trans_common_res_id_670);
            FundTransaction.FundTransactionType fundType = vo.getType();
            switch (fundType) {
                case FUND_TRANSACTION_BUY:
                    type = 1;
                    name = getString(R.string.trans_common_res_id_670);
                    break;
                case FUND_TRANSACTION_SELL:
                    type = 2;
                    name = getString(R.string.trans_common_res_id_671);
                    break;
                case FUND_TRANSACTION_BONUS:
                    type = 3;
                    name = getString(R.string.trans_common_res_id_672);
                    break;
                case FUND_TRANSACTION_BONUS_BUY:
                    type = 3;
                    name = getString(R.string.trans_common_res_id_677);
                    setMoney(vo.getFee() * vo.getShares());
                    break;
                case FUND_TRANSACTION_ADJUST:
                    type = 3;
                    name = getString(R.string.trans_common_res_id_678);
                    break;
                default:
                    break;
            }
            setType(type);
            setName(name);
        }

        /**
         * Keeps the record so that edit and delete can read its type and id later; a null record
         * is stored but leaves every display field unset.
         */
        public void bind(FundTransactionRecord vo, boolean isSettled) {
            this.mFundTransVo = vo;
            if (vo != null) {
                fillFields(vo);
            }
        }
    }

    public class StockTransWrapper extends InvestmentDetailWrapper {
        private StockTransactionRecord mStockTransVo;

        public StockTransactionRecord getStockTransVo() {
            return mStockTransVo;
        }

        /**
         * The date text is formatted from the record's getOwnerId value. Buy and bonus both map to
         * type 1 and sell to type 2; an unmatched type gets 1 with an empty name.
         */
        public final void fillFields(StockTransactionRecord vo) {
            setDate(DateUtil.formatDate(vo.getOwnerId()));
            setShares(String.format(getString(R.string.trans_common_res_id_679), vo.getCommission()));
            setPrice(String.format(getString(R.string.trans_common_res_id_676), vo.getStampTax()));
            setMoney(vo.getPrice());
            int type;
            String name = "";

            switch (vo.getType()) {
                case STOCK_TRANSACTION_BUY:
                    type = 1;
                    name = getString(R.string.trans_common_res_id_668);
                    break;
                case STOCK_TRANSACTION_SELL:
                    type = 2;
                    name = getString(R.string.trans_common_res_id_669);
                    break;
                case STOCK_TRANSACTION_BONUS:
                    type = 1;
                    name = getString(R.string.trans_common_res_id_672);
                    break;
                default:
                    type = 1;
                    break;
            }

            setType(type);
            setName(name);
        }

        /**
         * Keeps the record for later edit and delete lookups; a null record is stored without
         * filling any fields.
         */
        public void bind(StockTransactionRecord vo) {
            this.mStockTransVo = vo;
            if (vo != null) {
                fillFields(vo);
            }
        }
    }

    /**
     * Background loader: doInBackground fills the public fields, and onPostExecute reads them on
     * the UI thread. A new instance is created for each load, so every field starts from the
     * defaults shown here.
     */
    public class DataLoadTask extends IOAsyncTask<Void, Void, Void> {

        public ArrayList<InvestmentDetailWrapper> transactions = null;

        public ProgressDialog2 loadingDialog = null;

        /**
         * Seven chart timestamps; the profit code treats index 6 as the current day and index 5 as
         * the day before it.
         */
        public long[] dates = new long[7];

        /**
         * Price at each of the seven dates; a slot stays 0 when no quote matches its date.
         */
        public double[] prices = new double[7];

        /**
         * Holds the one-day figure computed from the quotes at dates[6] (and dates[5]), not a
         * yearly rate.
         */
        public double annualReturn = 0.00;

        /**
         * Set from a config check on the fund holding's code; stays false for stocks and for funds
         * with no holding record.
         */
        public boolean useNetValue;

        public double profit;
        public double profitPercent;
        public double costBasis = 0.00;
        public double netValueChange = 0.00;
        public double marketValue = 0.00;
        public double currentValue = 0.00;


        /**
         * Builds a fresh transaction list on every run; if investmentType is neither fund nor
         * stock, the list stays empty and every figure keeps its default.
         */
        @Override
        public Void doInBackground(Void... objects) {
            transactions = new ArrayList<InvestmentDetailWrapper>();
            if (isFund()) {
                loadFundQuotes();
            } else if (isStock()) {
                loadStockQuotes();
            }
            return null;
        }

        /**
         * 载入基金行情
         */
        public final void loadFundQuotes() {
            //基金信息
            FundHolding fundHolding = BookServiceHolder.getDefault().getFundHoldingService().getById(holdingId);

            ArrayList<String> codes = new ArrayList<String>();
            codes.add(fundCode);
            InvestmentRemoteServiceImpl api = InvestmentRemoteServiceImpl.getInstance();
            // The response maps each requested code to its quote list, so only the entry for
            // fundCode is read.
            HashMap<String, List<PerformanceStats>> quoteData = api.fetchQuotesForFunds(codes);
            if (quoteData != null) {
                List<PerformanceStats> fundQuotes = quoteData.get(fundCode);
                if (fundHolding != null) {
                    // useNetValue is decided before the quote list is checked, so it is known even
                    // when the quote list turns out to be empty.
                    useNetValue = InvestConfigHelper.isInvestEntryVisible(fundHolding.getCode());
                }
                // An empty or missing quote list, or a missing holding, skips all figures; they
                // stay 0 and only the transaction list is filled.
                if (fundQuotes != null && !fundQuotes.isEmpty() && fundHolding != null) {
                    // With at least seven quotes, the first seven timestamps are used as chart
                    // dates, and a null entry leaves its slot at 0. With fewer quotes, a default
                    // set of seven times is used instead.
                    if (fundQuotes.size() >= 7) {
                        for (int i = 0; i < 7; i++) {
                            PerformanceStats fundVO = fundQuotes.get(i);
                            if (fundVO != null) {
                                dates[i] = fundVO.getTimestamp();
                            }
                        }
                    } else {
                        dates = InvestDataLoader.getLast7DayTimes();
                    }
                    for (int i = 0; i < 7; i++) {
                        // Each date is matched to a quote; net-value mode charts the quote's
                        // average, and the other mode charts its minimum value.
                        PerformanceStats fundVO = FundAlgorithms.findQuoteByDate(fundQuotes, dates[i]);
                        if (fundVO != null) {
                            if (useNetValue) {
                                prices[i] = fundVO.getAverage();
                            } else {
                                prices[i] = fundVO.getMinValue();
                            }

                        }
                    }

                    //获取当日年化回报率
                    long lastDate = dates[6];
                    PerformanceStats perDayFundVO = FundAlgorithms.findQuoteByDate(fundQuotes, lastDate);

                    // All profit figures are computed only when a quote exists for dates[6];
                    // otherwise they stay 0.
                    if (perDayFundVO != null) {
                        double perDayUnitCost = FundQuoteUtils.getCost(holdingId, lastDate);
                        double perDayNetValueChange = FundQuoteUtils.getShares(holdingId, lastDate);
                        double perDayMarketValue = FundQuoteUtils.calcMarketValue(perDayFundVO, perDayUnitCost, perDayNetValueChange, useNetValue);
                        // In net-value mode, profit and percentage are taken straight from the
                        // quote, and the day figure is the daily income for that day's share
                        // count.
                        if (useNetValue) {
                            profit = perDayFundVO.getAverage();
                            profitPercent = perDayFundVO.getMaxValue();
                            annualReturn = FundQuoteUtils.calcDailyIncome(perDayNetValueChange, profitPercent);
                        } else {
                            // Otherwise the day figure is the day profit from the market values at
                            // dates[6] and dates[5], rounded to two places. It is set only when a
                            // quote also exists for dates[5].
                            long preDayLongTime = dates[5];
                            PerformanceStats preDayFundVO = FundAlgorithms.findQuoteByDate(fundQuotes, preDayLongTime);
                            if (preDayFundVO != null) {
                                double preDayUnitCost = FundQuoteUtils.getCost(holdingId, preDayLongTime);
                                double preDayNetValueChange = FundQuoteUtils.getShares(holdingId, preDayLongTime);
                                double preDayMarketValue = FundQuoteUtils.calcMarketValue(preDayFundVO, preDayUnitCost, preDayNetValueChange, useNetValue);
                                annualReturn = roundAmount(FundQuoteUtils.calcDailyProfit(holdingId, perDayMarketValue, preDayMarketValue, lastDate));
                            }
                        }

                        //成本
                        costBasis = FundQuoteUtils.getCost(holdingId, -1L);

                        //累计净值涨跌
                        netValueChange = FundQuoteUtils.getShares(holdingId, -1L);
                        //市值
                        marketValue = FundQuoteUtils.calcHoldingValue(holdingId, perDayMarketValue, useNetValue, lastDate);

                        currentValue = FundQuoteUtils.getIncome(holdingId, -1L);

                        // Cost, share count and income are fetched with -1L in place of a date.
                        // Outside net-value mode, profit is market value minus cost plus income:
                        // with market 1200, cost 1000 and income 50, profit is 250 and the
                        // percentage is 0.25.
                        if (!useNetValue) {
                            profit =
                                    roundAmount(
                                            marketValue
                                                    - costBasis + currentValue);

                            // Dividing by the absolute cost keeps the percentage's sign equal to
                            // the profit's sign: a cost of -500 with a profit of 100 gives 0.2. A
                            // zero cost gives 0 instead of a division by zero.
                            if (costBasis > 0) {
                                profitPercent =
                                        profit
                                                / costBasis;
                            } else if (costBasis < 0) {
                                profitPercent =
                                        profit
                                                / -costBasis;
                            } else {
                                profitPercent = 0.00;
                            }
                        }
                    }
                }
            }
            // Runs whether or not quotes were obtained, so the transaction list fills even when
            // the quote request fails.
            List<FundTransactionRecord> fundRecords = BookServiceHolder.getDefault().getFundTransactionService().listByFundAccountId(holdingId);
            for (FundTransactionRecord vo : fundRecords) {
                FundTransWrapper wrapper = new FundTransWrapper();
                wrapper.bind(vo, isSettled);
                transactions.add(wrapper);
            }
        }

        /**
         * 载入股票行情
         */
        public final void loadStockQuotes() {
            // Same flow as the fund loader, using price bars from the stock quote request and the
            // holding record from the stock holding service.
            BookRecord2 fundHoldTransactionVO = BookServiceHolder.getDefault().getStockHoldingService().getRecord(holdingId);
            ArrayList<String> codes = new ArrayList<String>();
            codes.add(fundCode);
            InvestmentRemoteServiceImpl api = InvestmentRemoteServiceImpl.getInstance();
            HashMap<String, List<PriceBar>> quoteData = api.fetchQuotesForStocks(codes);
            if (quoteData != null) {
                List<PriceBar> stockQuotes = quoteData.get(fundCode);
                if (stockQuotes != null && !stockQuotes.isEmpty() && fundHoldTransactionVO != null) {
                    if (stockQuotes.size() >= 7) {
                        for (int i = 0; i < 7; i++) {
                            PriceBar stockQuoteVO = stockQuotes.get(i);
                            if (stockQuoteVO != null) {
                                // Chart dates are taken from each bar's getVolume value.
                                dates[i] = stockQuoteVO.getVolume();
                            }
                        }
                    } else {
                        dates = InvestDataLoader.getLast7DayTimes();
                    }
                    for (int i = 0; i < 7; i++) {
                        PriceBar stockQuoteVO = RecordSelector.selectForDate(stockQuotes, dates[i]);
                        if (stockQuoteVO != null) {
                            // Charts the bar's closing price for each date.
                            prices[i] = stockQuoteVO.getClose();
                        }
                    }

                    // 获取当日年化回报率
                    long lastDate = dates[6];
                    PriceBar perDayStockQuoteVO = RecordSelector.selectForDate(stockQuotes, lastDate);

                    if (perDayStockQuoteVO != null) {
                        // Market value at dates[6] is derived from that day's close and the share
                        // count held on that date.
                        double perDayStockAmount = RecordSelector.getShares(holdingId, lastDate);
                        double perDayMarketValueTemp = RecordSelector.calcMarketValue(perDayStockQuoteVO.getClose(), perDayStockAmount);
                        long preDayLongTime = dates[5];

                        PriceBar preDayStockQuoteVO = RecordSelector.selectForDate(stockQuotes, preDayLongTime);

                        // Without a bar for dates[5], the day figure stays 0, but cost, market
                        // value and profit are still computed.
                        if (preDayStockQuoteVO != null) {
                            double preDayFundAmount = RecordSelector.getShares(holdingId, preDayLongTime);
                            double preDayMarketValueTemp = RecordSelector.calcMarketValue(preDayStockQuoteVO.getClose(), preDayFundAmount);
                            annualReturn = roundAmount(RecordSelector.calcDailyProfit(holdingId, perDayMarketValueTemp, preDayMarketValueTemp, lastDate));
                        }

                        costBasis = RecordSelector.getCost(holdingId, -1L);
                        netValueChange = RecordSelector.getShares(holdingId, -1L);
                        marketValue = RecordSelector.calcHoldingValue(holdingId, perDayMarketValueTemp, dates[6]);
                        // Unlike the fund path, stock profit has no income term: market 900 and
                        // cost 1000 give -100 and a percentage of -0.1.
                        profit = roundAmount(marketValue - costBasis);
                        if (costBasis > 0) {
                            profitPercent = profit / costBasis;
                        } else if (costBasis < 0) {
                            profitPercent = profit / -costBasis;
                        } else {
                            profitPercent = 0.00;
                        }
                    }
                }
            }
            // Runs regardless of the quote outcome, so the list shows stored trades even without
            // quotes.
            List<StockTransactionRecord> stockRecords = BookServiceHolder.getDefault().getStockTransactionService().listByStockAccountId(holdingId);
            for (StockTransactionRecord vo : stockRecords) {
                StockTransWrapper wrapper = new StockTransWrapper();
                wrapper.bind(vo);
                transactions.add(wrapper);
            }
        }

        @Override
        public void onPreExecute() {
            if (!isFinishing()) {
                String message = getString(R.string.trans_common_res_id_673);
                loadingDialog = ProgressDialog2.createWithMessage(activity, message);
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {
            LogHelper.logDebug("InvestmentDetailActivity", "DataLoadTask#onPostExecute");
            try {
                // Dismissal is skipped if the activity is finishing, and any exception is logged
                // so the view updates below still run.
                if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logDebug("InvestmentDetailActivity", e.getMessage());
            }

            if (transactions.isEmpty()) {
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.GONE);
            }
            // The record label is the resource text followed by the transaction count and a
            // closing parenthesis.
            recordLabel.setText(getString(R.string.trans_common_res_id_674) + transactions.size() + ")");
            adapter.setItems(transactions);
            // The chart call depends on the mode. Net-value mode passes market minus cost as an
            // extra value; the other mode passes the share count and the seven prices.
            if (useNetValue) {
                chartView.updateProfitInfo(annualReturn, profit, profitPercent, marketValue - costBasis, costBasis, marketValue);
            } else {
                chartView.updateInfoWithPreDayPrice(annualReturn, profit, profitPercent, netValueChange, costBasis, marketValue, prices);
            }
            // isSettled is passed so the chart can treat settled holdings differently.
            chartView.updateChartData(dates, prices, isSettled);
            // hasData must be set before refreshToolbarMenu so the rebuilt edit item picks up the
            // new flag.
            if (transactions != null && !transactions.isEmpty()) {
                hasData = true;
            } else {
                hasData = false;
            }
            refreshToolbarMenu();
        }
    }

    /**
     * Rounds to two decimal places through MoneyFormatUtil; used for every profit and day figure
     * in the loaders.
     */
    public final double roundAmount(double amout) {
        return MoneyFormatUtil.roundToScale(amout, 2);
    }

    public final boolean isFund() {
        return 1 == investmentType;
    }

    public final boolean isStock() {
        return 2 == investmentType;
    }

    /**
     * Starts a new task on each call; called from onResume and after a successful delete.
     */
    public final void loadData() {
        new DataLoadTask().execute();
    }

    /**
     * invalidateOptionsMenu makes the toolbar swap the save item back to the edit and add items.
     */
    public void exitEditMode() {
        inEditMode = false;
        invalidateOptionsMenu();
        if (adapter != null) {
            adapter.exitEditMode();
        }
    }

    /**
     * Needs holdingId and investmentType from parseIntent and the views from initViews. For a
     * fund, fundCode is set only when the holding has a non-empty code; the title comes from the
     * quote's getCode value, and isSettled from a config check on its unit. For a stock, the code
     * comes from the record's getBookName value and the title from the stock's name. The adapter
     * is created in every case.
     */
    public final void loadHoldingInfo() {
        if (isFund()) {
            //基金信息
            FundHolding fundHolding = BookServiceHolder.getDefault().getFundHoldingService().getById(holdingId);
            String fundCodeTemp = fundHolding != null ? fundHolding.getCode() : "";
            if (fundHolding != null && !TextUtils.isEmpty(fundCodeTemp)) {
                PriceQuote fundVO = ServiceManager.getInstance().getFundService().getFundByCode(fundCodeTemp);//按基金代码取基金
                fundCode = fundCodeTemp;
                if (fundVO != null) {
                    String fundNameTemp = fundVO.getCode();
                    if (!TextUtils.isEmpty(fundNameTemp)) {
                        holdingName = fundNameTemp;
                        setBackTitle2(holdingName);
                    }
                    // Settled funds hide the description line; unsettled ones show the fund
                    // description text.
                    this.isSettled = InvestConfigHelper.isInvestEntryVisible(fundVO.getUnit());
                    if (isSettled) {
                        descriptionLabel.setVisibility(View.GONE);
                    } else {
                        descriptionLabel.setVisibility(View.VISIBLE);
                        descriptionLabel.setText(this.getString(R.string.trans_common_res_id_666));
                    }
                }
            }
        } else if (isStock()) {
            descriptionLabel.setVisibility(View.VISIBLE);
            descriptionLabel.setText(getString(R.string.trans_common_res_id_667));

            BookRecord2 stockHoldTransactionVO = BookServiceHolder.getDefault().getStockHoldingService().getRecord(holdingId);
            String StockCodeTemp = stockHoldTransactionVO != null ? stockHoldTransactionVO.getBookName() : "";
            if (stockHoldTransactionVO != null && !TextUtils.isEmpty(StockCodeTemp)) {
                MediaTrack stockVO = ServiceManager.getInstance().getStockService().findStockByCode(StockCodeTemp);//按股票代码取股票
                fundCode = StockCodeTemp;
                if (stockVO != null) {
                    String stockNameTemp = stockVO.getName();
                    if (!TextUtils.isEmpty(stockNameTemp)) {
                        holdingName = stockNameTemp;
                        setBackTitle2(holdingName);
                    }
                    // isSettled is changed only when the stock lookup returns a result.
                    isSettled = false;
                }
            }
        }

        adapter = new InvestmentDetailAdapter(activity, R.layout.investment_trans_list_item);
        listView.setAdapter(adapter);
    }

    /**
     * A missing intent or a holdingId of 0 shows an error toast and finishes the activity;
     * investmentType defaults to 1, so the fund paths are used when no type is given. finish()
     * does not return from onCreate, so the later setup steps still run.
     */
    public final void parseIntent() {
        Intent intent = getIntent();
        holdingId = 0;
        if (intent != null) {
            holdingId = intent.getLongExtra("holdingId", 0);
            investmentType = intent.getIntExtra("investmentType", 1);
        }

        if (holdingId == 0) {
            ToastUtils.show(getString(R.string.trans_common_res_id_665));
            finish();
        }
    }

    /**
     * Item ids 0, 1 and 2 match list positions. Stocks get buy and sell; funds also get a third
     * item. The listener maps index 0 to buy, 1 to sell and 2 to adjust, and index 2 exists only
     * in the fund list.
     */
    public final void buildActionMenu() {
        List<PopupMenuItem> actionItemList = new ArrayList<PopupMenuItem>();

        if (isStock()) {
            PopupMenuItem buy =
                    new PopupMenuItem(0L,
                            getString(R.string.trans_common_res_id_668),
                            -1, null, null, null);

            PopupMenuItem sell =
                    new PopupMenuItem(1L,
                            getString(R.string.trans_common_res_id_669),
                            -1, null, null, null);

            actionItemList.add(buy);
            actionItemList.add(sell);
        } else {
            PopupMenuItem buy =
                    new PopupMenuItem(0L,
                            getString(R.string.trans_common_res_id_670),
                            -1, null, null, null);

            PopupMenuItem sell =
                    new PopupMenuItem(1L,
                            getString(R.string.trans_common_res_id_671),
                            -1, null, null, null);

            PopupMenuItem adjust =
                    new PopupMenuItem(2L,
                            getString(R.string.trans_common_res_id_672),
                            -1, null, null, null);

            actionItemList.add(buy);
            actionItemList.add(sell);
            actionItemList.add(adjust);
        }
        actionMenu = new PopupMenu(activity, actionItemList, false, false);
        actionMenu.setSelectionListener(new PopupMenu.ItemIndexListener() {
            @Override
            public void onItemIndex(int index) {
                // Each index logs a click event for the current type before opening the trade
                // screen.
                if (index == 0) {
                    if (isFund()) {
                        EventTracker6.logClickEvent("基金详情_添加_买入");
                    } else if (isStock()) {
                        EventTracker6.logClickEvent("股票详情_添加_买入");
                    }
                    openBuyTradeIntent();
                } else if (index == 1) {
                    if (isFund()) {
                        EventTracker6.logClickEvent("基金详情_添加_卖出");
                    } else if (isStock()) {
                        EventTracker6.logClickEvent("股票详情_添加_卖出");
                    }
                    openSellTradeIntent();
                } else if (index == 2) {
                    openAdjustTradeIntent();
                }
            }
        });
    }

    /**
     * The settled check comes first, so a settled holding uses mode 1 whatever its type. Unsettled
     * funds use 2 and stocks use 3, and any other type leaves the chart mode unchanged.
     */
    public final void updateChartType() {

        if (isSettled) {
            chartView.setShowType(1);
        } else if (isFund()) {
            chartView.setShowType(2);
        } else if (isStock()) {
            chartView.setShowType(3);
        }
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> menus) {

        if (inEditMode) {
            ToastParams save =
                    new ToastParams(getApplicationContext(),
                            0, 6, 0,
                            getString(com.zenlanix.lib.base.R.string.alert_dialog_save));
            save.setIconRes(com.zenlanix.lib.base.R.drawable.abc_ic_cab_done_holo_dark);
            menus.add(save);
        } else {
            ToastParams edit =
                    new ToastParams(
                            getApplicationContext(),
                            0,
                            1,
                            0,
                            holdingName != null ? holdingName : getString(R.string.trans_common_res_id_531));
            edit.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_edit);
            menus.add(edit);
            // The edit item's cancelable flag follows hasData from the last load.
            edit.setCancelable(this.hasData);
            ToastParams add =
                    new ToastParams(
                            getApplicationContext(),
                            0,
                            5, 1,
                            getString(R.string.trans_common_res_id_352));
            add.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_add);
            menus.add(add);
        }
        return true;
    }

    /**
     * Fund trades are deleted by their getFundAccountId value and stock trades by their
     * transaction id, and an id of 0 is skipped. On success, the data is reloaded and a toast
     * confirms the delete. A permission failure shows the exception message instead.
     */
    public final void deleteTransaction(InvestmentDetailWrapper vo) {
        if (vo instanceof FundTransWrapper) {
            FundTransWrapper fundTransWrapper = (FundTransWrapper) vo;
            FundTransactionRecord fundVO = fundTransWrapper.getFundTransVo();
            if (fundVO != null) {
                long id = fundVO.getFundAccountId();
                if (id != 0) {
                    try {
                        if (BookManager.getDefault().getInvestTransactionService().deleteInvestTrade(id)) {
                            loadData();
                            ToastUtils.show(getString(com.beltezo.book.R.string.trans_common_res_id_19));
                        }
                    } catch (AclPermissionException e) {
                        ToastUtils.show(e.getMessage());
                    }
                }
            }
        } else if (vo instanceof StockTransWrapper) {
            StockTransWrapper stockTransWrapper = (StockTransWrapper) vo;
            StockTransactionRecord stockVO = stockTransWrapper.getStockTransVo();
            if (stockVO != null) {
                long id = stockVO.getTransactionId();
                if (id != 0) {
                    try {
                        if (BookManager.getDefault().getTradeService().deleteInvestRecord(id)) {
                            loadData();
                            ToastUtils.show(getString(com.beltezo.book.R.string.trans_common_res_id_19));
                        }
                    } catch (AclPermissionException e) {
                        ToastUtils.show(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Opens the trade screen for the row's type and id; rows with no stored record do nothing.
     */
    public final void openTransactionEdit(InvestmentDetailWrapper vo) {
        if (vo instanceof FundTransWrapper) {
            FundTransWrapper fundTransWrapper = (FundTransWrapper) vo;
            FundTransactionRecord fundVO = fundTransWrapper.getFundTransVo();
            if (fundVO != null) {
                InvestmentTradeActivity.startFundTrade(this, fundVO.getType(), fundVO.getFundAccountId());
            }
        } else if (vo instanceof StockTransWrapper) {
            StockTransWrapper stockTransWrapper = (StockTransWrapper) vo;
            StockTransactionRecord stockVO = stockTransWrapper.getStockTransVo();
            if (stockVO != null) {
                InvestmentTradeActivity.startStockTrade(this, stockVO.getType(), stockVO.getTransactionId());
            }
        }

    }

    /**
     * Must run before loadHoldingInfo, which writes to descriptionLabel and listView.
     */
    public final void initViews() {
        this.chartView = (InvestmentChartPageView) findViewById(R.id.pager);
        this.recordLabel =
                (TextView) findViewById(R.id.record_label_tv);
        this.descriptionLabel=(TextView)findViewById(R.id.description_label_tv);
        this.listView =
                (ListView) findViewById(R.id.trans_lv);
        this.emptyTips =
                (ListViewEmptyTips) findViewById(R.id.lv_empty_lvet);
        this.emptyTips.setContentText(getString(R.string.trans_common_res_id_664));
    }

    /**
     * scence 0 opens a buy. tradeType is 1 for funds and 2 for stocks, and code and holdingId are
     * added only when they are set.
     */
    public final void openBuyTradeIntent() {
        Intent intent = new Intent(InvestmentDetailActivity.this, InvestmentTradeActivity.class);
        if (!TextUtils.isEmpty(fundCode)) {
            intent.putExtra("code", fundCode);
        }
        if (0 != holdingId) {
            intent.putExtra("holdingId", holdingId);
        }
        intent.putExtra("scence", 0);
        if (isFund()) {
            intent.putExtra("tradeType", 1);
        } else if (isStock()) {
            intent.putExtra("tradeType", 2);
        }
        startActivity(intent);
    }

    /**
     * scence 2 opens an adjust; only funds get a tradeType extra, since the adjust item exists
     * only in the fund menu.
     */
    public final void openAdjustTradeIntent() {

        Intent intent = new Intent(InvestmentDetailActivity.this, InvestmentTradeActivity.class);
        if (!TextUtils.isEmpty(fundCode)) {
            intent.putExtra("code", fundCode);
        }
        if (0 != holdingId) {
            intent.putExtra("holdingId", holdingId);
        }
        intent.putExtra("scence", 2);
        if (isFund()) {
            intent.putExtra("tradeType", 1);
        }
        startActivity(intent);
    }

    /**
     * scence 1 opens a sell, with the same code, holdingId and tradeType rules as the buy.
     */
    public final void openSellTradeIntent() {

        Intent intent = new Intent(InvestmentDetailActivity.this, InvestmentTradeActivity.class);
        if (!TextUtils.isEmpty(fundCode)) {
            intent.putExtra("code", fundCode);
        }
        if (0 != holdingId) {
            intent.putExtra("holdingId", holdingId);
        }
        intent.putExtra("scence", 1);
        if (isFund()) {
            intent.putExtra("tradeType", 1);
        } else if (isStock()) {
            intent.putExtra("tradeType", 2);
        }
        startActivity(intent);
    }

    @Override
    public boolean onMenuItemSelect(ToastParams menu) {
        boolean isHandle = true;
        int addType = menu.getGravity();

        Intent intent = new Intent(InvestmentDetailActivity.this, InvestmentTradeActivity.class);
        if (!TextUtils.isEmpty(fundCode)) {
            intent.putExtra("code", fundCode);
        }
        if (0 != holdingId) {
            intent.putExtra("holdingId", holdingId);
        }

        switch (addType) {
            case 1:
                if (adapter != null) {
                    enterEditMode();
                }
                break;
            case 6:
                exitEditMode();
                break;
            case 2:
                intent.putExtra("scence", 0);
                if (isFund()) {
                    intent.putExtra("tradeType", 1);
                } else if (isStock()) {
                    intent.putExtra("tradeType", 2);
                }
                startActivity(intent);
                break;
            case 3:
                intent.putExtra("scence", 1);
                if (isFund()) {
                    intent.putExtra("tradeType", 1);
                } else if (isStock()) {
                    intent.putExtra("tradeType", 2);
                }
                startActivity(intent);
                break;
            case 4:
                intent.putExtra("scence", 2);
                if (isFund()) {
                    intent.putExtra("tradeType", 1);
                }
                startActivity(intent);
                break;
            // The add item logs a click and then shows the buy/sell(/adjust) popup.
            case 5:
                if (isFund()) {
                    EventTracker6.logClickEvent("基金详情_添加");
                } else if (isStock()) {
                    EventTracker6.logClickEvent("股票详情_添加");
                }
                showActionMenu();
                break;
            default:
                isHandle = super.onMenuItemSelect(menu);
                break;
        }

        return isHandle;
    }

    public final void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    /**
     * The popup is built on first use and reused after that.
     */
    public final void showActionMenu() {

        if (actionMenu == null) {
            buildActionMenu();
        }
        View anchorView = getWindow().getDecorView();

        /*
         * 计算状态栏高度
         */
        Rect r = new Rect();
        anchorView.getWindowVisibleDisplayFrame(r);

        // r.top is the top of the visible display frame, used as the status bar height. With r.top
        // at 60 and 30 converting to 90 pixels, the menu is offset 150 pixels down.
        int statusBarHeight = r.top;
        int offsetY = statusBarHeight + ContextDimensionsKt.dimensionToPx(BaseApplication.context, 30F);
        int offsetX = ContextDimensionsKt.dimensionToPx(BaseApplication.context, 4F);

        actionMenu.showAtBottomRight(anchorView, offsetX, offsetY);
    }

    /**
     * invalidateOptionsMenu rebuilds the toolbar so the save item replaces edit and add.
     */
    public void enterEditMode() {
        inEditMode = true;
        invalidateOptionsMenu();
        if (adapter != null) {
            adapter.enterEditMode();
        }
    }

    @Override
    public void onBackPressed() {
        if (inEditMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investment_detail_activity);
        initViews();
        bindListeners();
        parseIntent();
        loadHoldingInfo();
        updateChartType();
        if (isFund()) {
            EventTracker6.logView("基金详情_首页");
        } else if (isStock()) {
            EventTracker6.logView("股票详情_首页");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        InvestmentDetailAdapter adapter = (InvestmentDetailAdapter) adapterView.getAdapter();
        if (adapter != null) {
            InvestmentDetailWrapper wrapper = adapter.getItem(i);
            if (adapter.isEditMode()) {
                deleteTransaction(wrapper);
            } else {
                openTransactionEdit(wrapper);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
