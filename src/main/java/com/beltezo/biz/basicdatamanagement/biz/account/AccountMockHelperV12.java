/*
 * Turns investment response beans (current, fixed and fund holdings) into AccountInvestData rows
 * for an account screen, and builds the small group, bind and unbind wrapper objects. Each list
 * builder walks its source beans and skips any bean whose amount compares equal to zero or whose
 * name is empty. For the rest it copies amounts and fixed label strings into a fresh row and
 * attaches a detail object from WebInvestDataHelper. buildInvestGroupData takes such a list with a
 * total and puts it under a resource title. The methods are static and share no state.
 */
package com.beltezo.biz.basicdatamanagement.biz.account;

import android.text.TextUtils;

import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountGroupData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBindData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestGroupData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestUnBindData;
import com.beltezo.helper.WebInvestDataHelper;
import com.beltezo.model.invest.InvestData;
import com.beltezo.trans.R;
import com.beltezo.utils.ResUtil;
import com.ixterio.android.extensions.math.BigDecimalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼装账户投资数据的助手类
 */
public class AccountMockHelperV12 {
    /**
     * Returns null for a null or empty input, but an empty list when every bean is filtered out,
     * so a caller must handle both. Unlike the fixed and fund builders, productKey here is the
     * product name.
     */
    public static List<AccountInvestData> buildCurrentInvestData(List<InvestData.DataBean.CurrentInvestListBean> currentInvestListBeanList) {
        if (currentInvestListBeanList == null || currentInvestListBeanList.isEmpty()) {
            return null;
        }

        List<AccountInvestData> accountCurrencyInvestDataList = new ArrayList<>();
        for (InvestData.DataBean.CurrentInvestListBean currentInvestAccountListBean : currentInvestListBeanList) {
            AccountInvestData data = null;
            final String title = currentInvestAccountListBean.getProductName();
            // A row is built only when total assets is not equal to zero and the name is
            // non-empty. For example, a bean with total assets 0 leaves data null, and the check
            // below skips it.
            if (!BigDecimalUtils.isEqual(currentInvestAccountListBean.getTotalAssets(), 0) && !TextUtils.isEmpty(title)) {
                data = new AccountInvestData();
                data.productKey = currentInvestAccountListBean.getProductName();
                data.assetsAmount = currentInvestAccountListBean.getTotalAssets();
                data.incomeAmount = currentInvestAccountListBean.getNewestProfit();
                data.assetsDes = "\u603b\u5e02\u503c";
                data.des = "\u6628\u65e5\u6536\u76ca ";
                data.content = "\u672c\u91d1";
                // share holds the same total-assets value as assetsAmount, as text.
                data.share = String.valueOf(currentInvestAccountListBean.getTotalAssets());
                data.title = title;
                data.mDetailVo = WebInvestDataHelper.currentInvestVo(currentInvestAccountListBean);
            }

            // Rows whose title equals this literal are dropped even though they passed the filter
            // above. The null check comes first, so a filtered-out bean never reaches the title
            // comparison.
            if (data != null && !"\u968f\u624b\u4f59\u989d".equals(data.title)) {
                accountCurrencyInvestDataList.add(data);
            }
        }

        return accountCurrencyInvestDataList;
    }

    /**
     * A null or empty outer list gives null. An outer bean with a null or empty item list is
     * skipped, so the result can be empty. Rows from all nested item lists are flattened into one
     * list in source order.
     */
    public static List<AccountInvestData> buildFixedInvestData(List<InvestData.DataBean.FixedInvestListBean> fixedInvestAccountListBeanList) {
        if (fixedInvestAccountListBeanList == null || fixedInvestAccountListBeanList.isEmpty()) {
            return null;
        }

        List<AccountInvestData> accountFixInvestDataList = new ArrayList<>();
        for (InvestData.DataBean.FixedInvestListBean fixedInvestAccountListBean : fixedInvestAccountListBeanList) {
            List<InvestData.DataBean.FixedInvestListBean.ItemListBeanX> fixedInvestAccountListBeans = fixedInvestAccountListBean.getItemList();
            if (fixedInvestAccountListBeans == null || fixedInvestAccountListBeans.isEmpty()) {
                continue;
            }
            for (InvestData.DataBean.FixedInvestListBean.ItemListBeanX bean : fixedInvestAccountListBeans) {
                AccountInvestData data = null;
                final String title = bean.getProductName();
                if (!BigDecimalUtils.isEqual(bean.getInvestAmount(), 0) && !TextUtils.isEmpty(title)) {
                    data = new AccountInvestData();
                    // Rows here are keyed by the investment number rather than the product name
                    // used as the title.
                    data.productKey = bean.getInvestNo();
                    data.assetsAmount = bean.getInvestAmount();
                    data.incomeAmount = bean.getLastDayProfit();
                    data.content = "\u672c\u91d1";
                    data.share = String.valueOf(bean.getInvestAmount());
                    data.assetsDes = "\u6295\u8d44\u91d1\u989d";
                    data.des = "\u6628\u65e5\u6536\u76ca ";
                    data.title = title;
                    data.mDetailVo = WebInvestDataHelper.fixedInvestVo(bean);
                }

                if (data != null) {
                    accountFixInvestDataList.add(data);
                }
            }
        }

        return accountFixInvestDataList;
    }

    /**
     * Takes one info bean rather than a list. A null bean gives null, while a missing or empty
     * item list gives an empty list.
     */
    public static List<AccountInvestData> buildFundAssetsData(InvestData.DataBean.FundAssetsInfoBean fundAssetsInfoBean) {
        if (fundAssetsInfoBean == null) {
            return null;
        }

        List<AccountInvestData> data = new ArrayList<>();
        List<InvestData.DataBean.FundAssetsInfoBean.ItemListBean> fundAssetsInfoBeans = fundAssetsInfoBean.getItemList();
        if (fundAssetsInfoBeans == null || fundAssetsInfoBeans.isEmpty()) {
            return data;
        }
        for (InvestData.DataBean.FundAssetsInfoBean.ItemListBean bean : fundAssetsInfoBeans) {
            AccountInvestData fundInfo = null;
            final String title = bean.getFundName();
            // Market value is fund units times the newest net value, e.g. 100 units at 1.5 gives
            // 150.0. If either factor is zero the product is zero and the fund is skipped.
            final double assetsAmount = bean.getFundNumber() * bean.getNewestNetValue();
            if (!BigDecimalUtils.isEqual(assetsAmount, 0) && !TextUtils.isEmpty(title)) {
                fundInfo = new AccountInvestData();
                fundInfo.productKey = bean.getFundCode();
                fundInfo.assetsAmount = assetsAmount;
                fundInfo.incomeAmount = bean.getNewestProfit();
                fundInfo.content = "\u672c\u91d1";
                // share holds the unit count here, not an amount as in the other two builders.
                fundInfo.share = String.valueOf(bean.getFundNumber());
                fundInfo.assetsDes = "\u603b\u5e02\u503c";
                fundInfo.des = "\u6628\u65e5\u6536\u76ca ";
                fundInfo.title = title;
                fundInfo.mDetailVo = WebInvestDataHelper.fundAssetVo(bean);
            }

            if (fundInfo != null) {
                data.add(fundInfo);
            }
        }

        return data;
    }

    /**
     * Stores the given list reference directly as the group's items; the title comes from a string
     * resource through ResUtil.
     */
    public static AccountInvestGroupData buildInvestGroupData(final double assetsAmount, final List<AccountInvestData> accountInvestData) {
        final AccountInvestGroupData data = new AccountInvestGroupData();
        data.title = ResUtil.getString(R.string.account_fragment_invest_assets);
        data.assetsAmount = assetsAmount;
        data.mFinanceInvestDatas = accountInvestData;
        return data;
    }

    /**
     * Carries only a resource title and the total; no item list is attached.
     */
    public static AccountGroupData buildAccountGroupData(final double assetsAmount) {
        final AccountGroupData data = new AccountGroupData();
        data.setTitle(ResUtil.getString(R.string.account_fragment_invest_account));
        data.setAssetsAmount(assetsAmount);
        return data;
    }

    public static AccountInvestBindData buildInvestBindData(boolean isBind) {
        final AccountInvestBindData data = new AccountInvestBindData();
        data.setBind(isBind);
        return data;
    }

    public static AccountInvestUnBindData buildInvestUnBindData(boolean isUnBind) {
        final AccountInvestUnBindData data = new AccountInvestUnBindData();
        data.setUnBind(isUnBind);
        return data;
    }
}
