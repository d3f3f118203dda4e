package com.beltezo.biz.main.bottomboard.loader;

import com.beltezo.book.db.service.TransServiceFactory;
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
        // Sums with sumExpense over the inherited time range. This queries the database again on
        // every call.
        return MoneyFormatUtil.format(TransServiceFactory.getInstance().getTransactionService().sumExpense(startTime, endTime));
    }
}
