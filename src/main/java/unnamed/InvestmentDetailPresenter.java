/*
 * Builds a WebMoneyDetailVo for one investment holding and passes it to a WebMoneyDetailCallback
 * view. loadDetail chooses one of three loaders by investment type, runs it inside an Observable
 * composed with applySchedulers, and shows loading before the work and hides it on both success
 * and error. Each loader fills the seven-slot chart and the cost, profit and net-value fields
 * where it can, then appends a header wrapper followed by per-record wrappers to
 * mInvestmentDetailWrappers. The loaders call local and remote services and return their results
 * directly, and they are public, so they can also be called directly. showDetail hands an already
 * built detail straight to the view.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.investment.model.FundRecordWrapper;
import com.beltezo.biz.investment.model.InvestmentDetailWrapper;
import com.beltezo.biz.investment.newer.vo.InvestDetailVo;
import com.beltezo.biz.investment.newer.vo.P2pRecordWrapper;
import com.beltezo.biz.investment.newer.vo.StockRecordWrapper;
import com.beltezo.biz.investment.newer.vo.WebMoneyDetailVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.trans.R;
import com.beltezo.utils.FundAlgorithms;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Investment details presenter: funds, stocks and P2P
 */
public class InvestmentDetailPresenter extends BasePresenter implements Startable{
    /**
     * Receives every result and every loading-state change. It is set only in the constructor.
     */
    public WebMoneyDetailCallback view;

    public InvestmentDetailPresenter(WebMoneyDetailCallback view) {
        this.view = view;
    }

    /**
     * Runs the view's setup hooks in sequence and ends with onLoadComplete.
     */
    @Override
    public void start() {
        view.initViews();
        view.setupListeners();
        view.onLoadComplete();
    }

    /**
     * Load investment details
     * */
    public void loadDetail(final InvestDetailVo investDetail) {
        // Returning before showLoading means a null input leaves no loading indicator waiting for
        // a hideLoading call.
        if(investDetail == null) return;
        view.showLoading();
        // The subscription is passed to addDisposable, so it is held by the presenter instead of
        // being dropped.
        addDisposable(Observable.create(new ObservableOnSubscribe<WebMoneyDetailVo>() {
            @Override
            public void subscribe(ObservableEmitter<WebMoneyDetailVo> emitter) throws Exception {
                try {
                    WebMoneyDetailVo detailVo = null;
                    // Type 1 covers both regular and money funds, 2 is stock and 3 is P2P.
                    if(1 == investDetail.getInvestmentType()){ //Fund/money fund
                        detailVo = loadFundDetail(investDetail);//Fund/money fund
                    }else if(2 == investDetail.getInvestmentType()){
                        detailVo = loadStockDetail(investDetail); // stock
                    }else if(3 == investDetail.getInvestmentType()){
                        detailVo = loadP2pDetail(investDetail); // P2P
                    }
                    emitter.onNext(detailVo);
                }catch (Exception e){
                    emitter.onError(e);
                    LogHelper.error("", "trans", "NewInvestmentDetailPresent", e);
                }
            }
        }).compose(this.<WebMoneyDetailVo>applySchedulers()).subscribe(new ThrowingConsumer<WebMoneyDetailVo>() {
            // Loading is hidden before the detail is delivered, so the view renders the result
            // with the indicator already gone.
            @Override
            public void accept(WebMoneyDetailVo webMoneyDetailVo) throws Exception {
                view.hideLoading();
                view.onWebMoneyDetail(webMoneyDetailVo);
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.hideLoading();
            }
        }));
    }

    /**
     * Redisplays a detail that has already been built, without touching any service. A null detail
     * is ignored.
     */
    public void showDetail(WebMoneyDetailVo investDetail){
        if(investDetail != null){
            view.onWebMoneyDetail(investDetail);
        }
    }

    /**
     * When the holding has no records, the result keeps a fresh p2pData with no wrappers.
     */
    public final WebMoneyDetailVo loadP2pDetail(InvestDetailVo investDetail) {
        WebMoneyDetailVo webMoneyDetailVo = new WebMoneyDetailVo();
        webMoneyDetailVo.p2pData = new AffineMatrix();
        List<BookRecordVo> p2pRecordVos =  BookServiceHolder.getDefault().getInvestP2pRecordService().listRecordsByBookId(investDetail.getHoldingId());
        if(CollectionUtilsKt.isEmptyCollection(p2pRecordVos)){
            return webMoneyDetailVo;
        }
        // The asset is looked up by code. If it is missing, a refresh is only scheduled on the io
        // scheduler and is not awaited, so records in this pass get a null asset.
        AssetRef p2pAssetVo = ServiceManager.getInstance().getP2pService().get(investDetail.getCode());
        if(p2pAssetVo == null){
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    InvestmentRemoteServiceImpl.getInstance().fetchP2pList();// asset is missing, refresh in background
                }
            });
        }

        // The holding is fetched by holding id, and its type is copied onto every record in the
        // loop below.
        SyncRecord p2pHoldingVo = BookServiceHolder.getDefault().getInvestP2pHoldingService().getP2pHolding(investDetail.getHoldingId());

        List<P2pRecordWrapper> p2pStateRepayment = new ArrayList<>();// Repayment
        List<P2pRecordWrapper> p2pStateCapitalPrepayment = new ArrayList<>();//Repay early
        List<P2pRecordWrapper> p2pStateCapitalRepayment = new ArrayList<>();// Capital repaid
        double earnedProfit = 0;//Current profit
        double capitalPrepaymentSum = 0;//提上资金总金额
        double investmentSum = 0;//Investment total principal（Includes the principal of the paid investment）
        double investmentSucceedSum = 0;//Current investment principal（Not taken forward）
        double redeemedCapitalSum = 0;//Capital repaid
        double earnedProfitSum = 0;//Cumulative profit
        // Each record adds to every total, whatever its status. Only statuses 1, 2 and 3 place a
        // record in a section list, so a record with another status is counted but not listed.
        for (BookRecordVo recordVo : p2pRecordVos){
            recordVo.setAsset(p2pAssetVo);
            recordVo.setCategory(p2pHoldingVo);
            recordVo.setType(p2pHoldingVo.getType());

            P2pRecordWrapper wrapper = new P2pRecordWrapper();
            wrapper.setP2pRecordVo(recordVo);

            if(recordVo.getStatus() == 1){
                p2pStateRepayment.add(wrapper);
            }else if(recordVo.getStatus() == 2){
                p2pStateCapitalPrepayment.add(wrapper);
            }else if(recordVo.getStatus() == 3){
                p2pStateCapitalRepayment.add(wrapper);
            }

            earnedProfit += recordVo.getPaidInterest();
            investmentSum += recordVo.getAmount();
            investmentSucceedSum += recordVo.getAmount() - recordVo.getFee();
            capitalPrepaymentSum += recordVo.getPaidAmount();
            earnedProfitSum += recordVo.getExtraInterest();

        }
        // Example: two records with amount 1000 and fee 10, and amount 500 and fee 0, with paid
        // interest 20 and 5, give skewY 1500, skewX 1490, scaleX 25 and scaleY 1525.
        webMoneyDetailVo.p2pData.scaleX = earnedProfit;//Current profit
        webMoneyDetailVo.p2pData.skewY = investmentSum;//Investment total principal
        webMoneyDetailVo.p2pData.skewX = investmentSucceedSum;//Current investment principal
        webMoneyDetailVo.p2pData.scaleY = earnedProfit + investmentSum;//Total assets
        webMoneyDetailVo.p2pData.translateX = capitalPrepaymentSum;//提上资金总金额
        webMoneyDetailVo.p2pData.translateY = earnedProfitSum;//Cumulative profit

        // The investment-records header comes first and is followed by the status-1 wrappers.
        // isP2pCurrentEarningsExist is set only when such records exist.
        if(!CollectionUtilsKt.isEmptyCollection(p2pStateRepayment)){
            InvestmentDetailWrapper wrapper = new InvestmentDetailWrapper();
            wrapper.setName(BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_title_investment_records));
            webMoneyDetailVo.mInvestmentDetailWrappers.add(wrapper);
            webMoneyDetailVo.mInvestmentDetailWrappers.addAll(p2pStateRepayment);
            webMoneyDetailVo.isP2pCurrentEarningsExist = true;
        }
        // One shared "redeemed" header covers both lists, with the status-2 wrappers placed before
        // the status-3 wrappers.
        if(!CollectionUtilsKt.isEmptyCollection(p2pStateCapitalPrepayment) || !CollectionUtilsKt.isEmptyCollection(p2pStateCapitalRepayment)){
            InvestmentDetailWrapper wrapper = new InvestmentDetailWrapper();
            wrapper.setName(BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_title_redeemed));
            webMoneyDetailVo.mInvestmentDetailWrappers.add(wrapper);
            webMoneyDetailVo.mInvestmentDetailWrappers.addAll(p2pStateCapitalPrepayment);
            webMoneyDetailVo.mInvestmentDetailWrappers.addAll(p2pStateCapitalRepayment);
        }
        return webMoneyDetailVo;
    }

    /**
     * Stock details
     * */
    public final WebMoneyDetailVo loadStockDetail(InvestDetailVo investDetail) {
        // A null holding or empty code returns an empty detail without any remote call.
        WebMoneyDetailVo webMoneyDetailVo = new WebMoneyDetailVo();
        if(investDetail ==null || TextUtils.isEmpty(investDetail.getCode())) return webMoneyDetailVo;//stock code must exists

        ArrayList<String> codes =new ArrayList<>();
        codes.add(investDetail.getCode());

        // Quotes are requested for a one-code list, and the result map is keyed by that code.
        HashMap<String, List<PriceBar>> investmentMap = InvestmentRemoteServiceImpl.getInstance().loadStockQuotes(codes, false);
        if(investmentMap != null){
            List<PriceBar> data = investmentMap.get(investDetail.getCode());
            if(CollectionUtilsKt.isNotEmptyCollection(data)){
                // With seven or more bars, the first seven bars supply the date keys through
                // getVolume, and a null bar leaves its slot unchanged. With fewer bars, the last
                // seven day times are used instead.
                if(data.size() >= 7){
                    for(int i = 0;i<7;i++){
                        PriceBar entity = data.get(i);
                        if(entity != null){
                            webMoneyDetailVo.dateTime[i] = entity.getVolume();
                        }
                    }
                }else{
                    webMoneyDetailVo.dateTime = InvestDataLoader.getLast7DayTimes();
                }
                // Each key is matched with RecordSelector.selectForDate. A key with no match
                // leaves its chartData slot unchanged.
                for(int i = 0;i<7;i++){
                    long key = webMoneyDetailVo.dateTime[i];
                    PriceBar entity = RecordSelector.selectForDate(data, key);
                    if(entity != null){
                        webMoneyDetailVo.chartData[i] = entity.getClose();
                    }
                }
                ProfitReport statisticVo = StockInvestmentCalculator.buildReportFor(true, codes, investDetail.getCode(), -1);

                // Cost, shares, market value and profit are all rounded to two decimals before
                // they are stored, and the ratio below uses these rounded values.
                webMoneyDetailVo.totalCost = InvestmentHelper.roundToTwoDecimals(statisticVo.getCost());
                webMoneyDetailVo.totalShares = InvestmentHelper.roundToTwoDecimals(statisticVo.getShares());
                webMoneyDetailVo.marketValue = InvestmentHelper.roundToTwoDecimals(statisticVo.getMarketValue());//Sum of market value

                webMoneyDetailVo.totalProfit = InvestmentHelper.roundToTwoDecimals(statisticVo.getProfit());
                webMoneyDetailVo.yesterdayProfit = InvestmentHelper.roundToTwoDecimals(StockInvestmentCalculator.getPeriodDelta(true, codes, investDetail.getCode()));

                // The ratio is profit divided by cost, and both signed branches compute the same
                // formula. For example, a profit of 150 on a cost of 1000 gives 0.15, and a profit
                // of 0 gives 0. When the cost is 0, variableProfitLoss is left unset.
                webMoneyDetailVo.stableProfitLoss = webMoneyDetailVo.totalProfit;
                if(webMoneyDetailVo.totalCost != 0) {
                    if (webMoneyDetailVo.totalProfit > 0) {
                        webMoneyDetailVo.variableProfitLoss = (webMoneyDetailVo.totalProfit)/webMoneyDetailVo.totalCost;
                    } else if (webMoneyDetailVo.totalProfit < 0) {
                        webMoneyDetailVo.variableProfitLoss = (webMoneyDetailVo.totalProfit )/webMoneyDetailVo.totalCost;
                    } else {
                        webMoneyDetailVo.variableProfitLoss = 0;
                    }
                }
                // netValue takes the close of the last bar. The non-empty check above keeps this
                // index valid.
                webMoneyDetailVo.netValue = data.get(data.size() - 1).getClose();
            }
        }

        // The header is added only when records exist. A null list returns the detail with just
        // the chart and totals.
        List<AccountSummaryItem> records = BookServiceHolder.getDefault().getInvestStockRecordService().findAllByName(investDetail.getCode());
        AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();
        if(records != null && records.size() >0){
            InvestmentDetailWrapper wrapper = new InvestmentDetailWrapper();
            wrapper.setName(BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_title_investment_records));
            webMoneyDetailVo.mInvestmentDetailWrappers.add(wrapper);
        }
        if(records == null) return webMoneyDetailVo;
        for(AccountSummaryItem stockTransVo : records){
            // A missing account is replaced by AccountVo.createDefault, so setAccount always
            // receives an account.
            AccountVo accountVo = accountDao.getAccountByIdOptional(stockTransVo.getAccountId(),false);
            if(accountVo == null){
                accountVo = AccountVo.createDefault();
            }
            stockTransVo.setAccount(accountVo);
            StockRecordWrapper wrapper = new StockRecordWrapper();
            wrapper.setStockTransVo(stockTransVo);
            webMoneyDetailVo.mInvestmentDetailWrappers.add(wrapper);
        }
        return webMoneyDetailVo;
    }

    /**
     * Fund details, including money funds
     * */
    public final WebMoneyDetailVo loadFundDetail(InvestDetailVo investDetail) {
        // Mirrors loadStockDetail but uses fund quotes, and it adds a money-fund branch for the
        // profit fields.
        WebMoneyDetailVo webMoneyDetailVo = new WebMoneyDetailVo();
        if(investDetail ==null || TextUtils.isEmpty(investDetail.getCode())) return webMoneyDetailVo;//fund code must exists

        ArrayList<String> codes =new ArrayList<>();
        codes.add(investDetail.getCode());

        HashMap<String, List<PerformanceStats>> investmentMap = InvestmentRemoteServiceImpl.getInstance().fetchQuotesForFunds(codes);
        if(investmentMap != null){
            List<PerformanceStats> data = investmentMap.get(investDetail.getCode());
            // The money-fund flag is set whenever the quote map exists, even if the list for this
            // code is empty. It decides which quote value is charted and how the profit fields are
            // filled.
            webMoneyDetailVo.isFundMonetary = InvestConfigHelper.isInvestEntryVisible(investDetail.getCode());
            if(CollectionUtilsKt.isNotEmptyCollection(data)){
                // With seven or more quotes, their first seven timestamps become the date keys.
                // Otherwise the last seven day times are used.
                if(data.size() >= 7){
                    for(int i = 0;i<7;i++){
                        PerformanceStats entity = data.get(i);
                        if(entity != null){
                            webMoneyDetailVo.dateTime[i] = entity.getTimestamp();
                        }
                    }
                }else{
                    webMoneyDetailVo.dateTime = InvestDataLoader.getLast7DayTimes();
                }
                for(int i = 0;i<7;i++){
                    long key = webMoneyDetailVo.dateTime[i];
                    PerformanceStats entity = FundAlgorithms.findQuoteByDate(data, key);
                    if(entity != null){
                        // Money funds chart getAverage, and other funds chart getMinValue.
                        webMoneyDetailVo.chartData[i] = webMoneyDetailVo.isFundMonetary ? entity.getAverage() : entity.getMinValue();
                    }
                }

                // The quote found for key -1 feeds the current-profit report. If no quote is
                // found, all totals stay unset.
                PerformanceStats netValueMatrix = FundAlgorithms.findQuoteByDate(data, -1);
                if(netValueMatrix!= null){
                    ProfitReport statisticVo = FundCalculator.buildCurrentProfit(investDetail.getCode(), -1, netValueMatrix);
                    webMoneyDetailVo.totalCost = InvestmentHelper.roundToTwoDecimals(statisticVo.getCost());
                    webMoneyDetailVo.totalShares = InvestmentHelper.roundToTwoDecimals(statisticVo.getShares());
                    webMoneyDetailVo.marketValue = InvestmentHelper.roundToTwoDecimals(statisticVo.getMarketValue());
                    webMoneyDetailVo.totalProfit = InvestmentHelper.roundToTwoDecimals(statisticVo.getProfit());
                    webMoneyDetailVo.yesterdayProfit = InvestmentHelper.roundToTwoDecimals(FundCalculator.calcPeriodProfit(InvestConfigHelper.isInvestFunctionEnabled(), true, codes, investDetail.getCode()));
                    // For a money fund, the daily income is taken from getAverage and the total
                    // income from getMaxValue, and netValue is fixed at 1.
                    if(webMoneyDetailVo.isFundMonetary ){
                        double dailyIncome = netValueMatrix.getAverage();
                        double totalIncome = netValueMatrix.getMaxValue();
                        webMoneyDetailVo.stableProfitLoss =  dailyIncome;
                        webMoneyDetailVo.variableProfitLoss = totalIncome;
                        webMoneyDetailVo.netValue = 1;
                    }else{//Not a money fund
                        webMoneyDetailVo.stableProfitLoss = webMoneyDetailVo.totalProfit;
                        webMoneyDetailVo.netValue = netValueMatrix.getMinValue();
                        if(webMoneyDetailVo.totalCost != 0) {
                            if (webMoneyDetailVo.stableProfitLoss > 0) {
                                webMoneyDetailVo.variableProfitLoss = (webMoneyDetailVo.stableProfitLoss)/webMoneyDetailVo.totalCost;
                            } else if (webMoneyDetailVo.stableProfitLoss < 0) {
                                webMoneyDetailVo.variableProfitLoss = (webMoneyDetailVo.stableProfitLoss )/webMoneyDetailVo.totalCost;
                            } else {
                                webMoneyDetailVo.variableProfitLoss = 0;
                            }
                        }
                    }
                }
            }
        }
        // Each wrapper receives investDetail.isFundMonetary(), the input's own flag, and not the
        // isFundMonetary value computed above.
        List<AccountDraft> records = BookServiceHolder.getDefault().getInvestFundRecordService().findByName(investDetail.getCode());
        AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();
        if(records != null && records.size() >0){
            InvestmentDetailWrapper wrapper = new InvestmentDetailWrapper();
            wrapper.setName(BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_title_investment_records));
            webMoneyDetailVo.mInvestmentDetailWrappers.add(wrapper);
        }
        if(records == null) return webMoneyDetailVo;
        for(AccountDraft recordVo : records){
            AccountVo accountVo = accountDao.getAccountByIdOptional(recordVo.getAccountId(),false);
            if(accountVo == null){
                accountVo = AccountVo.createDefault();
            }
            recordVo.setAccount(accountVo);
            FundRecordWrapper wrapper = new FundRecordWrapper();
            wrapper.setFundRecord(recordVo,investDetail.isFundMonetary());
            webMoneyDetailVo.mInvestmentDetailWrappers.add(wrapper);
        }
        return webMoneyDetailVo;
    }


}
