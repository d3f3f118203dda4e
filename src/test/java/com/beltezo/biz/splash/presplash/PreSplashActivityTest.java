package com.beltezo.biz.splash.presplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.application.StartApp;
import com.beltezo.biz.home.HomeActivity;
import com.beltezo.biz.main.templateguide.NewGuideCreateTemplateActivity;
import com.beltezo.biz.splash.newguide.NewGuideRecommendActivity;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.http.Networker;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.Networker2;
import unnamed.SuiteLoadManager;

/**
 * Job 4: a first launch passes the consent and the first-launch guide (no server answers); the guide's template page
 * lists the bundled standard suite and picks it by default, the home screen it hands that pick to makes the book and
 * lists it, and the book opened there is the current one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
public class PreSplashActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final Networker2 client = Networker.networker; // as the earlier tests left it

    @After
    public void forgetStart() throws Exception { // the preferences, the client and the books outlive the test in this JVM
        JobStart.forgetStart(client);
    }

    @Test
    public void guideDefaultChoiceMakesTheBookOpenedFromHome() throws Exception {
        Intent preSplash = JobStart.next(JobStart.consent(pages));
        assertEquals(PreSplashActivity.class.getName(), preSplash.getComponent().getClassName());
        assertTrue(JobStart.await(() -> !SuiteLoadManager.getInstance().needsLoad())); // the bundled templates are stored

        Activity loading = pages.keep(Robolectric.buildActivity(PreSplashActivity.class, preSplash)).setup().get();
        Intent recommend = JobStart.next(loading); // the guide request gets no answer
        assertEquals(NewGuideRecommendActivity.class.getName(), recommend.getComponent().getClassName());
        Activity welcome = JobStart.open(pages, recommend);
        welcome.findViewById(R.id.select_template_btn).performClick();
        Intent choose = JobStart.next(welcome);
        assertEquals(NewGuideCreateTemplateActivity.class.getName(), choose.getComponent().getClassName());
        Activity templates = JobStart.open(pages, choose);
        // the bundled standard suite is listed (the guide shows it as 标准账本) and picked by default
        assertTrue(JobStart.step(() -> JobStart.texts(templates.getWindow().getDecorView()).contains("标准账本")));
        templates.findViewById(R.id.ok_btn).performClick();
        Intent home = JobStart.next(templates);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // home makes the picked book and lists it; tapping it there opens it, the current book
        Activity homePage = JobStart.open(pages, home);
        View root = homePage.getWindow().getDecorView();
        assertTrue(JobStart.step(() -> JobStart.texts(root).contains("标准理财")));
        View item = JobStart.find(root, "标准理财");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        assertNotNull(book);
        assertEquals("标准理财", book.getAccountBookName());
        assertEquals("standard", book.getAccountBookTemplate());
    }
}
