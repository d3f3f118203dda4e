package unnamed;

import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestData;
import com.beltezo.biz.investment.model.InvestmentChildWrapper;
import com.beltezo.biz.investment.model.InvestmentDetailWrapper;
import com.beltezo.biz.investment.newer.vo.WebMoneyDetailVo;
import com.beltezo.model.invest.InvestData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Turns the wallet investment data (InvestData from the server) into the investment center's rows
 * (InvestmentChildWrapper) and into the detail page's data (WebMoneyDetailVo, web-money type 4 for
 * current products and funds, 1 for fixed products).
 */
public class DataService {

    /** 活期理财 rows. */
    public static List<InvestmentChildWrapper> toCurrentInvestList(List<InvestData.DataBean.CurrentInvestListBean> list) {
        List<InvestmentChildWrapper> result = new ArrayList<>();
        if (list != null) {
            for (InvestData.DataBean.CurrentInvestListBean bean : list) {
                if (bean != null) result.add(new InvestmentChildWrapper(bean));
            }
        }
        return result;
    }

    /** 定期理财 rows: the items of every group. */
    public static List<InvestmentChildWrapper> toFixedInvestList(List<InvestData.DataBean.FixedInvestListBean> list) {
        List<InvestmentChildWrapper> result = new ArrayList<>();
        if (list != null) {
            for (InvestData.DataBean.FixedInvestListBean group : list) {
                if (group == null || group.getItemList() == null) continue;
                for (InvestData.DataBean.FixedInvestListBean.ItemListBeanX bean : group.getItemList()) {
                    if (bean != null) result.add(new InvestmentChildWrapper(bean));
                }
            }
        }
        return result;
    }

    /** 基金 rows. */
    public static List<InvestmentChildWrapper> toFundList(InvestData.DataBean.FundAssetsInfoBean info) {
        List<InvestmentChildWrapper> result = new ArrayList<>();
        if (info != null && info.getItemList() != null) {
            for (InvestData.DataBean.FundAssetsInfoBean.ItemListBean bean : info.getItemList()) {
                if (bean != null) result.add(new InvestmentChildWrapper(bean));
            }
        }
        return result;
    }

    public static WebMoneyDetailVo convertCurrent(InvestData.DataBean.CurrentInvestListBean bean) {
        WebMoneyDetailVo vo = new WebMoneyDetailVo();
        vo.type = 4;
        vo.productName = bean.getProductName();
        vo.marketValue = bean.getTotalAssets();
        vo.totalProfit = bean.getTotalProfit();
        vo.stableProfitLoss = bean.getTotalProfit();
        vo.totalCost = bean.getTotalAssets() - bean.getTotalProfit();
        vo.yesterdayProfit = bean.getNewestProfit();
        addTrades(vo, bean.getTradeItemList());
        return vo;
    }

    public static WebMoneyDetailVo convertFixed(InvestData.DataBean.FixedInvestListBean.ItemListBeanX bean) {
        WebMoneyDetailVo vo = new WebMoneyDetailVo();
        vo.type = 1;
        vo.productName = bean.getProductName();
        vo.totalCost = bean.getInvestAmount();
        vo.totalProfit = bean.getTotalProfit();
        vo.stableProfitLoss = bean.getTotalProfit();
        vo.marketValue = bean.getInvestAmount() + bean.getTotalProfit();
        vo.yesterdayProfit = bean.getLastDayProfit();
        vo.investTimeDurationText = bean.getInvestTimeDurationText();
        vo.p2pData = new AffineMatrix();
        vo.p2pData.translateX = bean.getExpectedTotalProfit();
        return vo;
    }

    public static WebMoneyDetailVo convertFund(InvestData.DataBean.FundAssetsInfoBean.ItemListBean bean) {
        WebMoneyDetailVo vo = new WebMoneyDetailVo();
        vo.type = 4;
        vo.productName = bean.getFundName();
        vo.isFundMonetary = bean.isMoneyFund();
        vo.totalShares = bean.getFundNumber();
        vo.netValue = bean.getNewestNetValue();
        vo.netValueType = bean.getNetValueType();
        vo.marketValue = bean.getFundNumber() * bean.getNewestNetValue();
        vo.totalCost = bean.getCostAmount();
        vo.totalProfit = bean.getTotalProfit();
        vo.stableProfitLoss = bean.getTotalProfit();
        vo.yesterdayProfit = bean.getNewestProfit();
        addTrades(vo, bean.getTradeItemList());
        return vo;
    }

    /** One detail row per trade: type text, trade date, shares, net value, amount. */
    private static void addTrades(WebMoneyDetailVo vo, List<InvestData.DataBean.FundAssetsInfoBean.ItemListBean.TradeItemListBean> trades) {
        if (trades == null) return;
        for (InvestData.DataBean.FundAssetsInfoBean.ItemListBean.TradeItemListBean trade : trades) {
            if (trade == null) continue;
            InvestmentDetailWrapper row = new InvestmentDetailWrapper();
            row.setName(trade.getTypeText());
            row.setDate(trade.getTradeDate());
            row.setShares(String.valueOf(trade.getTradeNumber()));
            row.setPrice(String.valueOf(trade.getTradeNetValue()));
            row.setMoney(trade.getTradeAmount());
            int type = trade.getTradeType();
            row.setType(type >= InvestmentDetailWrapper.TYPE_BUY && type <= InvestmentDetailWrapper.TYPE_BONUS_BUY
                    ? type : InvestmentDetailWrapper.TYPE_UNKNOWN);
            vo.mInvestmentDetailWrappers.add(row);
        }
    }

    /**
     * The account list's wallet investment rows, fetched from the server (queryInvestData caches
     * the response) on an IO thread and delivered on the main thread.
     */
    public static Observable<List<AccountInvestData>> fetchInvestAccounts() {
        return new InvestDataRepository().queryInvestData()
                .map(DataService::parseInvestAccounts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The answer of the investment center's bind step (NewInvestmentCenterPresent.applySortOption). */
    public interface SortOption {
        void onResult(boolean success);
    }

    /**
     * Binds the wallet investment records, as the account screen's bind does: they are fetched and
     * the callback hears true when some came back, false when none did or the fetch failed.
     */
    public static void setSortOption(SortOption callback) {
        fetchInvestAccounts().subscribe(list -> callback.onResult(!list.isEmpty()), e -> callback.onResult(false));
    }

    /** The current, fixed and fund rows of the data, in that order; empty when it has none. */
    public static List<AccountInvestData> parseInvestAccounts(InvestData data) {
        List<AccountInvestData> result = new ArrayList<>();
        if (data == null || data.getData() == null) {
            return result;
        }
        addAll(result, AccountInvestConverter.convertCurrentInvests(data.getData().getCurrentInvestList()));
        addAll(result, AccountInvestConverter.convertFixedInvests(data.getData().getFixedInvestList()));
        addAll(result, AccountInvestConverter.convertFundAssets(data.getData().getFundAssetsInfo()));
        return result;
    }

    private static void addAll(List<AccountInvestData> result, List<AccountInvestData> rows) {
        if (rows != null) {
            result.addAll(rows);
        }
    }
}
