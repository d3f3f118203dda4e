/*
 * Refreshes currency rates for every local account book, skipping cloud books. One HashMap is
 * shared across all books' rate services. A failure on one book is logged and the loop moves on,
 * while a failure listing the books ends the run.
 */
package unnamed;

import com.beltezo.model.AccountBookVo;

import java.util.HashMap;
import java.util.List;

public class ExchangeRateUpdater {
    public static void updateAll() {
        try {
            // This same map is passed to every book's updateRates call.
            HashMap<String, List<ExchangeRate>> cacheRates = new HashMap<>();
            List<AccountBookVo> retailAccountBookVos = AccountBookService.listAccountBooks();
            for (AccountBookVo accountBookVo : retailAccountBookVos) {
                if(accountBookVo.isCloudBook()) {
                    continue;
                }
                try {
                    BookServiceHolder.forBook(accountBookVo).getFetchCurrencyRateService().updateRates(cacheRates);
                } catch (Exception e) {
                    LogHelper.logDebug("ExchangeUpdateHelper","fail update currency rate from examplecorp  after data sync.");
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("","book","ExchangeUpdateHelper",e);
        }
    }
}
