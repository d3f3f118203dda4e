/*
 * Refreshes exchange rates in every non-cloud account book, one book at a time, and passes the
 * same map instance to each book's exchange service.
 */
package com.beltezo.book.helper;

import com.zenlanix.tlog.TLog;
import com.beltezo.biz.manager.AccountBookManager;
import com.beltezo.book.db.model.Exchange;
import com.beltezo.book.db.service.common.ServiceFactory;
import com.beltezo.model.AccountBookVo;

import java.util.HashMap;
import java.util.List;

/**
 * 汇率刷新
 */
public class ExchangeUpdateHelper {
    public static void refreshExchangeRates() {
        try {
            HashMap<String, List<Exchange>> exchangeList = new HashMap<String, List<Exchange>>();
            List<AccountBookVo> accountBookVoList = AccountBookManager.getAllAccountBooks();
            for (AccountBookVo accountBookVo : accountBookVoList) {
                if(!accountBookVo.isCloudBook()) {
                    try {
                        // A failure in one book is logged and the loop goes on to the next book;
                        // only a failure while listing the books ends the run early.
                        ServiceFactory.forBook(accountBookVo).getExchangeService().updateExchangeRates(exchangeList);
                    } catch (Exception e) {
                        TLog.info("ExchangeUpdateHelper", "fail update currency rate from examplecorp  after data sync.");
                    }
                }
            }
        } catch (Exception e) {
            TLog.error("", "book", "ExchangeUpdateHelper", e);
        }
    }
}
