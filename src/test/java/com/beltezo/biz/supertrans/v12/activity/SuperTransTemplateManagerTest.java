package com.beltezo.biz.supertrans.v12.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.application.StartApp;
import com.beltezo.trans.R;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.router.MRouter;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.Networker2;

/**
 * In the book a first launch makes, with a second cash account added before any flow list was opened, the
 * template manager lists the built-in templates, their accounts joined as 现金,Card等2个.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
public class SuperTransTemplateManagerTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final Networker2 client = Networker.networker; // as the earlier tests left it

    @After
    public void forgetStart() throws Exception { // the preferences, the client and the books outlive the test in this JVM
        JobStart.forgetStart(client);
    }

    @Test
    public void managerListsTemplatesWithTwoAccounts() throws Exception {
        Activity home = JobStart.guideBook(pages);
        JobStart.account("Card", 3);
        MRouter.get().build("/trans/super_trans_template_manager").navigation(home);
        Intent intent = JobStart.next(home, SuperTransTemplateManagerActivity.class); // past the book's main page
        SuperTransTemplateManagerActivity manager = pages.keep(Robolectric.buildActivity(SuperTransTemplateManagerActivity.class, intent)).setup().get();
        View list = manager.findViewById(R.id.recycler_view);
        String income = manager.getString(com.beltezo.book.R.string.TransactionListTemplateServiceImpl_res_id_3);
        assertTrue(JobStart.await(() -> JobStart.texts(list).contains(income))); // the list got its rows
        List<String> texts = JobStart.texts(list);
        assertTrue(texts.toString(), texts.contains(manager.getString(com.beltezo.book.R.string.TransactionListTemplateServiceImpl_res_id_8)));
        assertTrue(texts.toString(), texts.contains("现金,Card等2个")); // the first template's accounts, with the count suffix
    }
}
