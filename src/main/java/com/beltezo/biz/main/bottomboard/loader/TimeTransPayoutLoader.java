package com.beltezo.biz.main.bottomboard.loader;

import unnamed.ServiceRegistry;
import unnamed.MoneyFormatUtil;

/**
 * @Description: for bottom board using, 支出信息加载器
 */
public class TimeTransPayoutLoader extends AmountLoader<String> {

    public TimeTransPayoutLoader(long startTime, long endTime) {
        super(startTime, endTime);
    }

    @Override
    public String load() {
        // Sums the payout (sumAmount: type 0) over the inherited time range. The string is recomputed from the
        // database on every call.
        return MoneyFormatUtil.format(ServiceRegistry.getInstance().getTransactionService().sumAmount(startTime, endTime));
    }
}
