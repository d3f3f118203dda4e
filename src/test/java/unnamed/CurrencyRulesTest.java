package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.beltezo.application.JobStart;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.model.AccountBookVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The exchange rates as the book uses them: a rate is the base currency's price of one unit of the other
 * (t_exchange buy = the book's currency), an amount moves between two currencies through both rates (the transfer
 * page's converted amount, CurrencyConvertHelper), text it cannot convert stays as typed, and the payout total
 * (TransactionServiceImpl.sumAmount, through ReportDaoImpl) counts a foreign account's payouts at the rate and
 * both ends of its range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CurrencyRulesTest {

    @Test
    public void amountsMoveThroughBothRatesAndTotalsCountForeignPayoutsAtTheRate() throws Exception {
        JobStart.app();
        AccountBookVo book = JobStart.openBook("currency_rules_book"); // base currency CNY
        SQLiteManager.getInstance(book.getOpenOptions()).getDatabase().execSQL(
                "insert into t_exchange (exchangePOID, buy, sell, rate, manualSetting) values (-2, 'CNY', 'USD', 7, 1), (-3, 'CNY', 'HKD', 0.875, 1)");

        assertEquals("700.00", CurrencyConvertHelper.convertAmount("100", "USD", "CNY"));
        assertEquals("10.00", CurrencyConvertHelper.convertAmount("70", "CNY", "USD"));
        assertEquals("8.00", CurrencyConvertHelper.convertAmount("1", "USD", "HKD")); // 7 / 0.875, not the other way
        assertEquals("12a", CurrencyConvertHelper.convertAmount("12a", "USD", "CNY"));
        assertEquals("100", CurrencyConvertHelper.convertAmount("100", "", "CNY"));

        long food = JobStart.category("Food", "Lunch");
        AccountVo dollars = new AccountVo("Dollars", "USD");
        dollars.setAccountGroupVo(AccountGroupCache.getRootVo(3));
        dollars.setId(BookManager.getDefault().getAccountService().addAccount(dollars, "test"));
        long begin = ChinaTimeUtils.localToChinaMillis(1_700_000_000_000L);
        long end = begin + 86_400_000L - 1;
        JobStart.payout(dollars, food, 10, "steak", ChinaTimeUtils.chinaToLocalMillis(begin));
        JobStart.payout(JobStart.account("Cash", 3), food, 5, "tea", ChinaTimeUtils.chinaToLocalMillis(end));
        JobStart.payout(JobStart.account("Wallet", 3), food, 99, "late", ChinaTimeUtils.chinaToLocalMillis(end) + 1);

        // as the home board's payout loader asks it
        assertEquals(75, ServiceRegistry.getInstance().getTransactionService().sumAmount(begin, end), 0.001); // 10 USD at 7, 5 CNY; the one after the end left out
    }
}
