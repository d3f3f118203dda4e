package com.beltezo.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.biz.manager.AccountBookManager;
import com.beltezo.model.AccountBookVo;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 194: the trans-module service (routed /TransModule/trans_provider) tells investment books (store 12437) apart,
 * so the list of books a user can pick leaves them out.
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
}
