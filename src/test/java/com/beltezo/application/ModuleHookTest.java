package com.beltezo.application;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Map;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beltezo.base.mockapplication.ILoanMockApplication;
import com.beltezo.loan.helper.CashVideoFunction;
import com.beltezo.vendor.js.WebFunctionManager;
import com.beltezo.vendor.router.MRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BaseApplication;

/**
 * Job 2: the router finds a module's start-up hook by its interface, as ApplicationManager does; the loan
 * module's onCreate registers its page function (cash_video) with the web pages' function registry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleHookTest {
    @Test
    public void loanHookAddsCashVideoFunction() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = BaseApplication.context = app;
        RouteTableCache.fill(app);
        MRouter.initApplication(app);
        MRouter.init();
        ARouter.getInstance().navigation(ILoanMockApplication.class).onCreate();
        Field functions = WebFunctionManager.class.getDeclaredField("mFunctionCls"); // the page functions' registry
        functions.setAccessible(true);
        assertEquals(CashVideoFunction.class, ((Map<?, ?>) functions.get(null)).get(WebFunctionManager.CASH_VIDEO));
    }
}
