package com.beltezo.biz.supertrans.v12.activity;

import static org.junit.Assert.assertEquals;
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
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.Networker2;
import unnamed.ServiceRegistry;

/**
 * In the book a first launch makes, with one more account added before any list opened, the flow list opened
 * by its route shows its board, its template's name and the book's payouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
public class SuperTransFromRouteTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final Networker2 client = Networker.networker; // as the earlier tests left it

    private ActivityController<SuperTransMainActivityV12> page;

    @After
    public void forgetStart() throws Exception { // the preferences, the client and the books outlive the test in this JVM
        if (page != null) {
            page.close(); // while the book is current: closing stores the shown template in it
        }
        JobStart.forgetStart(client);
    }

    @Test
    public void routeListShowsTheBooksPayouts() throws Exception {
        Activity home = JobStart.guideBook(pages);
        long lunch = JobStart.category("Food", "Lunch");
        JobStart.payout(JobStart.account("Card", 3), lunch, 25, "noodles", System.currentTimeMillis());
        JobStart.payout(ServiceRegistry.getDefault().getAccountService().findAccountByName("现金"), lunch, 40, "pizza",
                System.currentTimeMillis());
        MRouter.get().build("/trans/v12_super_trans").navigation(home); // no extras: the flow template
        Intent intent = JobStart.next(home, SuperTransMainActivityV12.class); // past the book's main page (the tap on home)
        page = pages.keep(Robolectric.buildActivity(SuperTransMainActivityV12.class, intent));
        SuperTransMainActivityV12 list = page.setup().get();
        View rows = list.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> JobStart.texts(rows).containsAll(Arrays.asList("noodles", "pizza")))); // on Card, on 现金
        List<String> shown = JobStart.texts(rows);
        int balance = shown.indexOf(list.getString(R.string.SelectData_res_id_6)); // the board sums both
        assertEquals(shown.toString(), "-65.00", shown.get(balance + 1));
        String name = list.getString(com.beltezo.book.R.string.TransactionListTemplateServiceImpl_res_id_3);
        assertTrue(JobStart.texts(list.toolbar).contains(name)); // the template's name is the page's title
    }
}
