package com.beltezo.biz.report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.trans.R;
import com.beltezo.vendor.router.MRouter;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.beltezo.model.AccountBookVo;
import unnamed.AccountGroupCache;
import unnamed.BookManager;
import unnamed.CategoryDao;
import unnamed.SQLiteManager;
import unnamed.ServiceRegistry;
import unnamed.TradeRecord3;

/** /trans/v12_report opens on this month's payout by first-level category; a payout of 42 shows under it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void payoutShowsUnderItsCategory() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("report_v12_book");
        AccountVo cash = JobStart.account("Cash", 3);
        CategoryDao categories = ServiceRegistry.getDefault().getCategoryService();
        long lunch = categories.insertWithNames(categories.insertByCode("Food", "icon_a"), "Lunch", "icon_b"); // payout
        JobStart.payout(cash, lunch, 42, "noodles", System.currentTimeMillis());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/trans/v12_report").navigation(caller);
        ReportActivityV12 page = pages.keep(Robolectric.buildActivity(ReportActivityV12.class,
                shadowOf(caller).getNextStartedActivity())).setup().get();
        List<String>[] shown = new List[1];
        assertTrue(String.valueOf(shown[0]), JobStart.await(() -> {
            shown[0] = JobStart.texts(page.binding.getRoot());
            return shown[0].contains("Food") && shown[0].contains("42.00");
        }));
    }

    /** The drop menu's member income/payout comparison (type 18): the income label heads the income's total. */
    @Test
    public void memberComparisonShowsIncomeUnderItsLabel() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("report_v12_member_book");
        AccountVo cash = JobStart.account("Cash", 3);
        CategoryDao categories = ServiceRegistry.getDefault().getCategoryService();
        JobStart.payout(cash, JobStart.category("Food", "Lunch"), 42, "noodles", System.currentTimeMillis());
        long salary = categories.insertWithNames(categories.insertCategory("Work", "icon_a"), "Salary", "icon_b"); // income
        JobStart.trade(1, cash, salary, 1000, "", System.currentTimeMillis(), CorporationVo.emptyCorporation(),
                ProjectVo.emptyProject(), ProjectVo.emptyMember());
        ReportFilterVo.getInstance(); // this book's filter, which the drop menu's call sets with the others
        ReportFilterVo.updateReportType(ReportFilterVo.TYPE_MEMBER_INCOME_PAYOUT_COMPARE);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/trans/v12_report").navigation(caller);
        ReportActivityV12 page = pages.keep(Robolectric.buildActivity(ReportActivityV12.class,
                shadowOf(caller).getNextStartedActivity())).setup().get();
        View bar = page.binding.reportNb;
        int[] ids = {R.id.report_list_type_left_name_tv, R.id.report_list_total_left_tv,
                R.id.report_list_type_right_name_tv, R.id.report_list_total_right_tv};
        List<String>[] shown = new List[1];
        JobStart.await(() -> (shown[0] = Arrays.stream(ids).mapToObj(id -> ((TextView) bar.findViewById(id)).getText().toString())
                .collect(Collectors.toList())).contains("42.00"));
        assertEquals(Arrays.asList(app.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1), "1,000.00",
                app.getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0), "42.00"), shown[0]);
    }

    /** The report with one chosen account: an account added afterwards is counted in the report. */
    @Test
    public void accountAddedAfterChoosingOneStaysCounted() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("report_v12_new_account_book");
        AccountVo cash = JobStart.account("Cash", 3);
        long lunch = JobStart.category("Food", "Lunch");
        JobStart.payout(cash, lunch, 42, "noodles", System.currentTimeMillis());
        assertTrue(openShows("42.00"));
        ReportFilterVo filter = ReportFilterVo.getInstance(); // as the filter page's save sets it: only Cash
        filter.setFilterAccountType(2);
        filter.setSelectedAccountIds(new long[]{cash.getId()});
        filter.saveFilterDataToMymoneyPreference(null, null);
        JobStart.payout(JobStart.account("Card", 3), lunch, 5, "tea", System.currentTimeMillis());

        assertTrue(openShows("47.00")); // the page queries more than once; each query counts Card
    }

    /**
     * The asset report (type 8): a dollar account is listed once, at the rate into the book's currency, though
     * the rate table also holds a dollar rate into another currency (one left from an earlier base currency).
     */
    @Test
    public void assetReportListsAForeignAccountOnceAtTheBooksRate() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = JobStart.openBook("report_v12_asset_book"); // base currency CNY
        SQLiteManager.getInstance(book.getOpenOptions()).getDatabase().execSQL(
                "insert into t_exchange (exchangePOID, buy, sell, rate, manualSetting) values (-2, 'CNY', 'USD', 7, 1), (-3, 'HKD', 'USD', 7.8, 1)");
        AccountVo dollars = new AccountVo("Dollars", "USD");
        dollars.setAccountGroupVo(AccountGroupCache.getRootVo(3));
        dollars.setId(BookManager.getDefault().getAccountService().addAccount(dollars, "test"));
        JobStart.payout(dollars, JobStart.category("Food", "Lunch"), 10, "steak", System.currentTimeMillis());
        ReportFilterVo filter = ReportFilterVo.getInstance();
        ReportFilterVo.updateReportType(ReportFilterVo.TYPE_ASSET);

        List<TradeRecord3> rows = ServiceRegistry.getDefault().getReportService().getReportRecords(filter); // as the page's loader asks it
        List<TradeRecord3> dollarRows = rows.stream().filter(row -> row.getId() == dollars.getId()).collect(Collectors.toList());
        assertEquals(1, dollarRows.size());
        assertEquals(-70.0, dollarRows.get(0).getAmount().doubleValue(), 0.001); // 10 dollars paid, at 7
    }

    private boolean openShows(String amount) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/trans/v12_report").navigation(caller);
        ReportActivityV12 page = pages.keep(Robolectric.buildActivity(ReportActivityV12.class,
                shadowOf(caller).getNextStartedActivity())).setup().get();
        return JobStart.await(() -> JobStart.texts(page.binding.getRoot()).contains(amount));
    }
}
