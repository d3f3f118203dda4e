package com.beltezo.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import com.beltezo.R;
import com.beltezo.biz.splash.PrivacyDialogActivity;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.loan.biz.activity.LoanDetailActivity;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.router.MRouter;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppInitHelper;
import unnamed.BaseApplication;
import unnamed.Networker2;

/**
 * The process start (the manifest's Application) holds the app for all callers and starts the router; on a
 * first launch it holds its deferred steps until the privacy consent, which releases them, so the guide's waits for
 * the start (AppInitHelper.waitForAppInit, up to 5 s on the main thread) end at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyMoneyApplication.class)
public class MyMoneyApplicationTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final Networker2 client = Networker.networker; // as the earlier tests left it (JobStart.servers sets it up once per JVM)

    @After
    public void forgetConsent() { // the preferences and the app's client outlive the test in this JVM
        StatisticData.INSTANCE.setAgreeUserPrivacy(false);
        Networker.networker = client; // the released start steps build the client anew, without JobStart.servers' answer
    }

    @Test
    public void startHoldsAppAndRoutes() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        assertSame(app, BaseApplication.application);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/loan/detail").withString("url", "https://loan.example/1").navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        assertEquals(LoanDetailActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());

        Activity consent = pages.keep(Robolectric.buildActivity(PrivacyDialogActivity.class)).setup().get();
        consent.findViewById(R.id.confirmBtn).performClick();
        assertTrue(AppInitHelper.waitForAppInit() < 5000);
    }
}
