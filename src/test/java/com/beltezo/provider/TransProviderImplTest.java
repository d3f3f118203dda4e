package com.beltezo.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.biz.manager.AccountBookManager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.router.MRouter;
import com.tencent.mmkv.MMKV;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppContextHolder;
import unnamed.BaseApplication;

/**
 * Job 194: the trans-module service (routed /TransModule/trans_provider) tells investment books (store 12437) apart,
 * so the list of books a user can pick leaves them out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransProviderImplTest {
    @Test
    public void investmentBooksAreLeftOutOfTheBookChoice() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        AppContextHolder.init(app);
        MMKV.initialize(app);
        Method fill = Class.forName("com.beltezo.application.RouteTableCache").getDeclaredMethod("fill", Context.class);
        fill.setAccessible(true);
        fill.invoke(null, app); // as ApplicationContext.initApp does before the router starts
        MRouter.initApplication(app);
        MRouter.init();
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
