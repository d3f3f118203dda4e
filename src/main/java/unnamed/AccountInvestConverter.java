/*
 * Turns investment response beans into AccountInvestData rows for the account page's invest
 * section, and wraps a ready list plus a total amount into an AccountInvestGroupData. Each convert
 * method walks its own bean list and skips entries whose amount BigDecimalUtils.isEqual treats as
 * equal to 0.0 or whose name is empty. Kept entries get display fields from fixed literals and a
 * detail object from the matching DataService method. The converters share no state and can run in
 * any order, and the small create methods each build one display object from a single value.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestGroupData;
import com.beltezo.model.invest.InvestData;
import com.beltezo.trans.R;
import com.ixterio.android.extensions.math.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记账界面理财页，投资数据 转换 类
 */
public class AccountInvestConverter {
    /**
     * 封装所有数据
     */
    public static AccountInvestGroupData buildInvestGroup(double amount, List<AccountInvestData> mFinanceInvestDatas) {
        // The list is stored by reference, not copied, and may be null when a converter returned
        // null for null or empty input.
        AccountInvestGroupData investGroupData = new AccountInvestGroupData();
        investGroupData.title = ResourceUtils.getString(R.string.account_fragment_invest_assets);
        investGroupData.assetsAmount = amount;
        investGroupData.mFinanceInvestDatas = mFinanceInvestDatas;

        return investGroupData;
    }

    /**
     * 活期投资
     */
    public static List<AccountInvestData> convertCurrentInvests(List<InvestData.DataBean.CurrentInvestListBean> currentInvestList) {
        // Null and empty input both return null, but input whose entries are all filtered out
        // returns an empty list, so callers can get two different kinds of empty result.
        if (currentInvestList == null || currentInvestList.isEmpty()) {
            return null;
        }
        List<AccountInvestData> mCurrentInvestDatas = new ArrayList<>();
        for (InvestData.DataBean.CurrentInvestListBean currentInvest : currentInvestList) {
            AccountInvestData currentData = null;
            String productName = currentInvest.getProductName();
            // An entry is built only when its total assets are not equal to zero under
            // BigDecimalUtils.isEqual and its product name is non-empty; otherwise currentData
            // stays null and nothing is added.
            if (!BigDecimalUtils.isEqual(currentInvest.getTotalAssets(), 0.0) && !TextUtils.isEmpty(productName)) {
                currentData = new AccountInvestData();
                // Current products are keyed by product name, while fixed items use the invest
                // number and funds use the fund code, so two current products with the same name
                // share a key.
                currentData.productKey = currentInvest.getProductName();
                currentData.assetsAmount = currentInvest.getTotalAssets();
                currentData.incomeAmount = currentInvest.getNewestProfit();
                currentData.assetsDes = "\u603b\u5e02\u503c";
                currentData.des = "\u6628\u65e5\u6536\u76ca ";
                currentData.content = "\u672c\u91d1";
                // share holds the total assets as text through String.valueOf(double), e.g. 1500.5
                // becomes "1500.5".
                currentData.share = String.valueOf(currentInvest.getTotalAssets());
                currentData.title = productName;
                currentData.mDetailVo = DataService.convertCurrent(currentInvest);
            }
            if (currentData != null) {
                // Entries whose title equals this fixed literal are left out even though they
                // passed the amount and name checks.
                String presentTitle = "\u968f\u624b\u4f59\u989d";
                if (!presentTitle.equals(currentData.title)) {
                    mCurrentInvestDatas.add(currentData);
                }
            }
        }

        return mCurrentInvestDatas;
    }

    /**
     * 定期投资
     */
    public static List<AccountInvestData> convertFixedInvests(List<InvestData.DataBean.FixedInvestListBean> fixedInvestList) {
        // Null or empty input returns null, matching convertCurrentInvests.
        if (fixedInvestList == null || fixedInvestList.isEmpty()) {
            return null;
        }

        List<AccountInvestData> mFixedInvestDatas = new ArrayList<>();

        for (InvestData.DataBean.FixedInvestListBean fixedInvestListBean : fixedInvestList) {
            // Each outer bean is a group whose items are flattened into one result list; groups
            // with a null or empty item list add nothing.
            List<InvestData.DataBean.FixedInvestListBean.ItemListBeanX> itemList = fixedInvestListBean.getItemList();
            if (itemList != null && !itemList.isEmpty()) {
                for (InvestData.DataBean.FixedInvestListBean.ItemListBeanX fixedInvestBean : itemList) {
                    AccountInvestData fixedData = null;
                    String productName = fixedInvestBean.getProductName();
                    // Same filter as for current products, but applied to the invest amount.
                    if (!BigDecimalUtils.isEqual(fixedInvestBean.getInvestAmount(), 0.0) && !TextUtils.isEmpty(productName)) {
                        fixedData = new AccountInvestData();
                        fixedData.productKey = fixedInvestBean.getInvestNo();
                        fixedData.assetsAmount = fixedInvestBean.getInvestAmount();
                        fixedData.incomeAmount = fixedInvestBean.getLastDayProfit();
                        fixedData.content = "\u672c\u91d1";
                        fixedData.share = String.valueOf(fixedInvestBean.getInvestAmount());
                        fixedData.assetsDes = "\u6295\u8d44\u91d1\u989d";
                        fixedData.des = "\u6628\u65e5\u6536\u76ca ";
                        fixedData.title = productName;
                        fixedData.mDetailVo = DataService.convertFixed(fixedInvestBean);
                    }

                    if (fixedData != null) {
                        mFixedInvestDatas.add(fixedData);
                    }
                }
            }

        }

        return mFixedInvestDatas;
    }

    /**
     * 基金投资
     */
    public static List<AccountInvestData> convertFundAssets(InvestData.DataBean.FundAssetsInfoBean fundAssetsInfo) {
        // Only a null info object returns null; a missing or empty item list returns an empty list
        // instead.
        if (fundAssetsInfo == null) {
            return null;
        }

        List<AccountInvestData> mFundInvestDatas = new ArrayList<>();
        List<InvestData.DataBean.FundAssetsInfoBean.ItemListBean> itemList = fundAssetsInfo.getItemList();
        if (itemList == null || itemList.isEmpty()) {
            return mFundInvestDatas;
        }

        for (InvestData.DataBean.FundAssetsInfoBean.ItemListBean item : itemList) {
            String fundName = item.getFundName();
            // Market value is units times latest net value, e.g. 200 units at 1.5 gives 300.0; if
            // either factor is zero, the check below skips the fund.
            double amount = item.getFundNumber() * item.getNewestNetValue();
            AccountInvestData moneyData = null;
            if (!BigDecimalUtils.isEqual(amount, 0.0) && !TextUtils.isEmpty(fundName)) {
                moneyData = new AccountInvestData();
                moneyData.productKey = item.getFundCode();
                moneyData.assetsAmount = amount;
                moneyData.incomeAmount = item.getNewestProfit();
                moneyData.content = "\u672c\u91d1";
                // Unlike the other converters, share holds the unit count rather than the amount.
                moneyData.share = String.valueOf(item.getFundNumber());
                moneyData.assetsDes = "\u603b\u5e02\u503c";
                moneyData.des = "\u6628\u65e5\u6536\u76ca ";
                moneyData.title = fundName;
                moneyData.mDetailVo = DataService.convertFund(item);
            }

            if (moneyData != null) {
                mFundInvestDatas.add(moneyData);
            }
        }

        return mFundInvestDatas;
    }

    /**
     * 新建详情vo
     */
    public static AccountDetailVo createAmountDetailVo(double amount) {
        // Sets only the resource-based name and the given amount on a new detail object.
        AccountDetailVo moneyDetailVo = new AccountDetailVo();
        moneyDetailVo.setName(ResourceUtils.getString(R.string.account_fragment_invest_account));
        moneyDetailVo.setAmount(amount);
        return moneyDetailVo;
    }

    public static FlaggedAccountEntity createToggleVo(boolean showOrHide) {
        // Sets only the enabled flag from the argument.
        FlaggedAccountEntity showVo = new FlaggedAccountEntity();
        showVo.setEnabled(showOrHide);
        return showVo;
    }

    public static SelectableAccountItem createSwitchVo(boolean on) {
        // Sets only the enabled flag from the argument.
        SelectableAccountItem switchVo = new SelectableAccountItem();
        switchVo.setEnabled(on);
        return switchVo;
    }
}
