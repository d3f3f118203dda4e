package com.beltezo.biz.main.bottomboard.loader;

import unnamed.ServiceRegistry;
import unnamed.MoneyFormatUtil;

/**
 * @Description: for bottom board using, 收入信息加载器
 */
public class TimeTransIncomeLoader extends AmountLoader<String> {

    public TimeTransIncomeLoader(long startTime, long endTime) {
        super(startTime, endTime);
    }

    @Override
    public String load() {
        // Sums the income (sumAmountByCategory: type 1) over the inherited time range. This queries the database again on
        // every call.
        return MoneyFormatUtil.format(ServiceRegistry.getInstance().getTransactionService().sumAmountByCategory(startTime, endTime));
    }
}
