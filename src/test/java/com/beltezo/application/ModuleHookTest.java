package com.beltezo.application;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Map;

import android.app.Application;
import com.beltezo.base.mockapplication.ApplicationManager;
import com.beltezo.loan.helper.CashVideoFunction;
import com.beltezo.vendor.js.WebFunctionManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main process's start fans out to the modules' start-up hooks (ApplicationManager.dispatchCreate, as
 * BaseApplication.initApp calls it; the router finds each hook by its interface); the loan module's onCreate
 * registers its page function (cash_video) with the web pages' function registry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleHookTest {
    @Test
    public void loanHookAddsCashVideoFunction() throws Exception {
        JobStart.withRouter();
        ApplicationManager.dispatchCreate();
        Field functions = WebFunctionManager.class.getDeclaredField("mFunctionCls"); // the page functions' registry
        functions.setAccessible(true);
        assertEquals(CashVideoFunction.class, ((Map<?, ?>) functions.get(null)).get(WebFunctionManager.CASH_VIDEO));
    }
}
