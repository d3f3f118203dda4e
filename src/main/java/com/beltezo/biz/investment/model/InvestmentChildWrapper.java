/*
 * Holds one investment asset row for the asset list, built from one of several server beans or
 * from product and stock wrappers. The Object constructor checks the runtime class. Current, fixed
 * and fund beans each go through their own converter, which fills name, shares, profit, type label
 * and product key, replaces the detail object with a DataService conversion, and copies that
 * object's total cost. Product and stock wrappers only set the product type, and any other object
 * keeps TYPE_DEFAULT and the empty detail object created with the field.
 */
package com.beltezo.biz.investment.model;

import com.beltezo.biz.investment.newer.vo.WebMoneyDetailVo;
import com.beltezo.model.invest.InvestData;
import com.beltezo.trans.R;

import unnamed.BaseApplication;
import unnamed.InvestConfigHelper;
import unnamed.DataService;
import unnamed.StockHoldingChildWrapper;
import unnamed.InvestmentProductWrapper;

/*
 * 随手记理财资产栏目子项数据包装类
 */

public class InvestmentChildWrapper {

    /**
     * productType values; the Object constructor and the converters choose among CURRENT, FIXED,
     * FINANCE_FUND, FUND and STOCK.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CURRENT = 1;
    public static final int TYPE_FINANCE_FUND = 3;
    public static final int TYPE_FIXED = 4;
    public static final int TYPE_STOCK = 5;
    public static final int TYPE_P2P = 6;
    public static final int TYPE_FUND = 7;

    public static final int NET_VALUE_TYPE_UP = 0; //净值上涨
    public static final int NET_VALUE_TYPE_DOWN = 1; //净值下跌
    public static final int NET_VALUE_TYPE_SAME = 2; //净值持平

    private static final String TYPE_FINANCE_INVEST_SITE_NAME = "随手记 互联网";
    private static final String TYPE_FINANCE_INVEST_SITE = "随手记";
    private static final String TYPE_FINANCE_INVEST_MONEY_FUND = "随手记 货基";
    private static final String TYPE_FINANCE_INVEST_STOCK_FUND = "随手记 股基";
    /**
     * These labels are read from resources when the class is initialized, so
     * BaseApplication.context must already be set the first time this class is used. Otherwise
     * initialization throws a NullPointerException and the class cannot be loaded.
     */
    private static final String NEW_TYPE_FINANCE_INVEST_MONEY_FUND = BaseApplication.context.getString(R.string.InvestmentChildWrapper_type_money_fund);
    private static final String NEW_TYPE_FINANCE_INVEST_STOCK_FUND = BaseApplication.context.getString(R.string.InvestmentChildWrapper_type_stock_fund);
    private static final String NEW_TYPE_STABLE = BaseApplication.context.getString(R.string.InvestmentChildWrapper_type_stable);

    private String productKey;
    private String name;
    private String accountName;
    private String platform; // 平台名称
    /**
     * Holds the source number as unformatted text produced by String.valueOf.
     */
    private String shares; // 金额(份额)
    private String price;
    /**
     * Stays TYPE_DEFAULT when the constructor's object matches none of the handled classes.
     */
    private int productType = TYPE_DEFAULT;
    private double increase;
    private double increasePercent;
    /**
     * No converter sets money or increasePercent; only their setters change them.
     */
    private double money;
    /**
     * A display label chosen by the converters, not a productType code.
     */
    private String type;
    private double totalCost;
    /**
     * The converters never fill groupType or remainingDay; callers set them through the setters.
     */
    private int groupType;
    private int remainingDay;//剩余天数
    /**
     * Created up front so that getDetailVo returns an object even for wrappers that never run a
     * converter.
     */
    private WebMoneyDetailVo mDetailVo = new WebMoneyDetailVo();

    public WebMoneyDetailVo getDetailVo() {
        return mDetailVo;
    }

    public void setDetailVo(WebMoneyDetailVo mDetailVo) {
        this.mDetailVo = mDetailVo;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public int getRemainingDay() {
        return remainingDay;
    }

    public void setRemainingDay(int remainingDay) {
        this.remainingDay = remainingDay;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setProductType(int type) {
        productType = type;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    /**
     * The checks run in order and the first matching class wins; a null argument matches none of
     * them and gives a default wrapper.
     */
    public InvestmentChildWrapper(Object object) {
        if (object instanceof InvestData.DataBean.CurrentInvestListBean) {
            InvestData.DataBean.CurrentInvestListBean currentInvestListBean = (InvestData.DataBean.CurrentInvestListBean) object;
            currentToChildWrapper(currentInvestListBean);
        } else if (object instanceof InvestData.DataBean.FixedInvestListBean.ItemListBeanX) {
            InvestData.DataBean.FixedInvestListBean.ItemListBeanX fixedInvestListBean = (InvestData.DataBean.FixedInvestListBean.ItemListBeanX) object;
            fixedToChildWrapper(fixedInvestListBean);
        } else if (object instanceof InvestData.DataBean.FundAssetsInfoBean.ItemListBean) {
            InvestData.DataBean.FundAssetsInfoBean.ItemListBean fundAssetsInfoBean = (InvestData.DataBean.FundAssetsInfoBean.ItemListBean) object;
            fundToChildWrapper(fundAssetsInfoBean);
        } else if (object instanceof InvestmentProductWrapper) {
            setProductType(TYPE_FUND);
        } else if (object instanceof StockHoldingChildWrapper) {
            setProductType(TYPE_STOCK);
        }
    }

    //活期理财ListChildWrapper
    public void currentToChildWrapper(InvestData.DataBean.CurrentInvestListBean currentInvestListBean) {
        setProductType(TYPE_CURRENT);
        setName(currentInvestListBean.getProductName());
        setShares(String.valueOf(currentInvestListBean.getTotalAssets()));
        setIncrease(currentInvestListBean.getTotalProfit());
        // The config flag picks the newer resource label; otherwise a fixed label is used.
        if (InvestConfigHelper.isInvestFunctionEnabled()) {
            setType(NEW_TYPE_STABLE);
        } else {
            setType(TYPE_FINANCE_INVEST_MONEY_FUND);
        }
        // The converted detail object replaces the default one and supplies the total cost. For
        // current products the key is the product name, while the other converters use the
        // investment number or the fund code.
        mDetailVo = DataService.convertCurrent(currentInvestListBean);
        this.setTotalCost(mDetailVo.totalCost);
        setProductKey(currentInvestListBean.getProductName());
    }

    //定期理财ListChildWrapper
    public void fixedToChildWrapper(InvestData.DataBean.FixedInvestListBean.ItemListBeanX fixedInvestListBean) {
        setProductType(TYPE_FIXED);
        setName(fixedInvestListBean.getProductName());
        setShares(String.valueOf(fixedInvestListBean.getInvestAmount()));
        // Fixed products report the last day's profit as the increase; current products use total
        // profit, and funds use newest profit.
        setIncrease(fixedInvestListBean.getLastDayProfit());
        if (InvestConfigHelper.isInvestFunctionEnabled()) {
            setType(NEW_TYPE_STABLE);
        } else {
            // Same text as the site-name constant declared above.
            setType("随手记 互联网");
        }
        mDetailVo = DataService.convertFixed(fixedInvestListBean);
        this.setTotalCost(mDetailVo.totalCost);
        setProductKey(fixedInvestListBean.getInvestNo());
    }

    //基金理财ListChildWrapper
    public void fundToChildWrapper(InvestData.DataBean.FundAssetsInfoBean.ItemListBean fundAssetsInfoBean) {
        setProductType(TYPE_FINANCE_FUND);
        setName(fundAssetsInfoBean.getFundName());
        setShares(String.valueOf(fundAssetsInfoBean.getFundNumber()));
        // The money-fund flag chooses between the money-fund and stock-fund labels in both label
        // sets.
        boolean moneyFund = fundAssetsInfoBean.isMoneyFund();
        setIncrease(fundAssetsInfoBean.getNewestProfit());
        if (InvestConfigHelper.isInvestFunctionEnabled()) {
            setType(moneyFund ? NEW_TYPE_FINANCE_INVEST_MONEY_FUND : NEW_TYPE_FINANCE_INVEST_STOCK_FUND);
        } else {
            setType(moneyFund ? TYPE_FINANCE_INVEST_MONEY_FUND : TYPE_FINANCE_INVEST_STOCK_FUND);
        }
        mDetailVo = DataService.convertFund(fundAssetsInfoBean);
        this.setTotalCost(mDetailVo.totalCost);
        setProductKey(fundAssetsInfoBean.getFundCode());
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getShares() {
        return shares;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public double getIncrease() {
        return increase;
    }

    public void setIncrease(double increase) {
        this.increase = increase;
    }

    public void setIncreasePercent(double increasePercent) {
        this.increasePercent = increasePercent;
    }

    public double getIncreasePercent() {
        return increasePercent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getMoney() {
        return money;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }


    /**
     * Leaves every field at its default: product type TYPE_DEFAULT, the pre-created detail object,
     * null strings and zero numbers.
     */
    public InvestmentChildWrapper() {

    }

}
