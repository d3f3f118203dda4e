package com.beltezo.bizbook.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.beltezo.api.BizReportApi;
import com.beltezo.application.JobStart;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.RxCacheManager;
import unnamed.TradeSummary;

/**
 * The monthly report (MonthlyReportVM as MonthlyReportFragment asks for a month): the shop server's days are
 * shown one row per day, missing days as empty rows, up to the month's end for a past month and up to today (or a
 * later trade day) for this month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonthlyReportDaysRulesTest {
    private static long day(int year, int month, int day) {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(year, month, day, 10, 0);
        return time.getTimeInMillis();
    }

    @Before
    public void setUp() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().init(app); // as the start does: the report is cached per book
        JobStart.openBook("month_report_" + System.nanoTime());
    }

    @After
    public void tearDown() {
        JobStart.realServers();
    }

    /** The days the report shows for the month of {@code shown} when the server has trades on {@code tradeDays}. */
    private static List<TradeSummary> report(Calendar shown, int... tradeDays) throws InterruptedException {
        StringBuilder days = new StringBuilder();
        for (int d : tradeDays) {
            days.append(days.length() == 0 ? "" : ",").append("{\"trade_date\":")
                    .append(day(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), d)).append(",\"trade_amount\":").append(d).append('}');
        }
        String body = "{\"trade_amount\":6,\"report_list\":[" + days + "]}";
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v1/report/month") ? body : null);
        MonthlyReportVM model = new MonthlyReportVM();
        model.queryMonthReport(shown.getTime());
        double total = 0; // the server's answer, not a cached month's (shown first, if any)
        for (int d : tradeDays) {
            total += d;
        }
        double expected = total;
        assertTrue(JobStart.await(() -> model.getMonthReportData().getValue() != null
                && model.getMonthReportData().getValue().getDayList().stream().mapToDouble(TradeSummary::getTradeAmount).sum() == expected));
        return model.getMonthReportData().getValue().getDayList();
    }

    @Test
    public void pastMonthRunsToItsEndAndThisMonthToToday() throws Exception {
        Calendar february = Calendar.getInstance();
        february.clear();
        february.set(2024, Calendar.FEBRUARY, 10);
        List<TradeSummary> shown = report(february, 2, 4);
        assertEquals(29, shown.size()); // a leap February, every day
        List<Double> amounts = new ArrayList<>();
        Calendar rowDay = Calendar.getInstance();
        for (int i = 0; i < 5; i++) {
            amounts.add(shown.get(i).getTradeAmount());
            rowDay.setTimeInMillis(shown.get(i).getTradeDate());
            assertEquals(i + 1, rowDay.get(Calendar.DAY_OF_MONTH)); // each row its own day
        }
        assertEquals(List.of(0.0, 2.0, 0.0, 4.0, 0.0), amounts);

        Calendar now = Calendar.getInstance();
        shown = report(now, 1);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), shown.size()); // this month: up to today
        assertEquals(1.0, shown.get(0).getTradeAmount(), 0.0);
    }
}
