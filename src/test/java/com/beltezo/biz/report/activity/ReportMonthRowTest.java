package com.beltezo.biz.report.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.beltezo.application.JobStart;
import com.beltezo.application.MyMoneyApplication;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.application.StartApp;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.trans.R;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.router.MRouter;
import java.util.Arrays;
import java.util.Calendar;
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
 * In the book a first launch makes, the report opened by its route and switched in the toolbar's drop menu to
 * the monthly payout report lists this month as a row; tapping the row opens the month's list with its payouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyMoneyApplication.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
public class ReportMonthRowTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private final Networker2 client = Networker.networker; // as the earlier tests left it

    private ActivityController<ReportActivityV12> page;

    @After
    public void forgetStart() throws Exception { // the preferences, the client and the books outlive the test in this JVM
        if (page != null) {
            page.close(); // while the book is current: closing gives the book's report filter back its range
        }
        JobStart.forgetStart(client);
    }

    @Test
    public void monthRowOpensTheMonthsPayouts() throws Exception {
        Activity home = JobStart.guideBook(pages);
        long lunch = JobStart.category("Food", "Lunch");
        AccountVo cash = ServiceRegistry.getDefault().getAccountService().findAccountByName("现金");
        Calendar mid = Calendar.getInstance();
        mid.set(Calendar.DAY_OF_MONTH, 15); // this month's in every time zone, as the report's range and its SQL read it
        JobStart.payout(cash, lunch, 25, "noodles", mid.getTimeInMillis());
        JobStart.payout(cash, lunch, 40, "pizza", mid.getTimeInMillis());
        MRouter.get().build("/trans/v12_report").navigation(home);
        Intent intent = JobStart.next(home, ReportActivityV12.class);
        page = pages.keep(Robolectric.buildActivity(ReportActivityV12.class, intent));
        ReportActivityV12 report = page.setup().get();
        report.toolbar.findViewById(com.ixterio.ui.R.id.sui_toolbar_drop_down_menu_container).performClick(); // title's drop
        ListView menu = (ListView) report.getMenuPanel().getContent();
        String monthly = ReportFilterVo.getReprotTypeTitle(ReportFilterVo.TYPE_MONTH_PAYOUT);
        assertTrue(JobStart.await(() -> menu.isShown() && JobStart.texts(menu).contains(monthly)));
        View item = JobStart.find(menu, monthly); // a list row: the list takes its tap, not a click listener
        int at = menu.getPositionForView(item);
        menu.performItemClick(item, at, menu.getItemIdAtPosition(at));
        View rows = report.binding.reportLv;
        assertTrue(JobStart.await(() -> !JobStart.texts(rows).contains("Food") && JobStart.texts(rows).contains("65.00")));
        String month = (mid.get(Calendar.MONTH) + 1)
                + report.getString(com.beltezo.book.R.string.trans_common_res_id_132);
        List<String> row = JobStart.texts(rows); // the category rows gave way to this month's row, with both payouts
        JobStart.tap(rows, "65.00");
        Intent monthList = JobStart.next(report, ReportTransListActivityV12.class);
        ReportTransListActivityV12 list = pages.keep(Robolectric.buildActivity(ReportTransListActivityV12.class, monthList))
                .setup().get();
        View trans = list.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> JobStart.texts(trans).containsAll(Arrays.asList("noodles", "pizza"))));
        assertTrue(row.toString(), row.contains(month)); // the row is named by its month
    }
}
