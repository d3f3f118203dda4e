package com.beltezo.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.book.helper.InvestmentCacheHelper;
import com.beltezo.biz.manager.AccountBookManager;
import com.beltezo.model.AccountBookVo;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.PerformanceStats;
import unnamed.WidgetManager;

/**
 * Job 194: the trans-module service (routed /TransModule/trans_provider) tells investment books (store 12437) apart,
 * so the list of books a user can pick leaves them out; its fund quotes are the investment quote cache's (the
 * market-value refresh asks it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransProviderImplTest {
    @Test
    public void investmentBooksAreLeftOutOfTheBookChoice() throws Exception {
        Application app = JobStart.withRouter();
        AccountBookVo home = new AccountBookVo();
        home.setAccountBookFolder("home_book");
        home.setOccasion(1);
        AccountBookVo invest = new AccountBookVo();
        invest.setAccountBookFolder("invest_book");
        invest.setOccasion(1);
        invest.setStoreID("12437");

        List<AccountBookVo> available = AccountBookManager.filterAvailableBooks(Arrays.asList(home, invest));

        assertEquals(Arrays.asList(home), available);
    }

    @Test
    public void fundQuotesAreReadFromTheQuoteCache() throws Exception {
        JobStart.withRouter();
        InvestmentCacheHelper.getInstance().saveFundQuoteInfo("000001", "{\"000001\":[{\"name\":\"A fund\",\"average\":1.25}]}");

        HashMap<String, List<PerformanceStats>> quotes = WidgetManager.getQuoteFetcher().fetchQuotesForFunds(Arrays.asList("000001"));

        assertEquals(1.25, quotes.get("000001").get(0).average, 0);
    }
}
