package com.beltezo.biz.splash.presplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.application.StartApp;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.http.Networker;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.Networker2;

/**
 * A first launch passes the consent and the first-launch guide (no server answers); the guide's template page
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
        JobStart.guideBook(pages); // home lists the book the guide made; a tap opens it
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        assertNotNull(book);
        assertEquals("标准理财", book.getAccountBookName());
        assertEquals("standard", book.getAccountBookTemplate());
    }
}
