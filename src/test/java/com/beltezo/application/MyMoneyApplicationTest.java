package com.beltezo.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.loan.biz.activity.LoanDetailActivity;
import com.beltezo.vendor.router.MRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.BaseApplication;

/** Job 1: the process start (the manifest's Application) holds the app for all callers and starts the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyMoneyApplication.class)
public class MyMoneyApplicationTest {
    @Test
    public void startHoldsAppAndRoutes() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        assertSame(app, BaseApplication.application);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/loan/detail").withString("url", "https://loan.example/1").navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        assertEquals(LoanDetailActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }
}
