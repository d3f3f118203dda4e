package com.beltezo.biz.report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.DateUtil;

/** The report's time range. "Today" picked and the header tapped hands back today's bounds (period type 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportTimeChooseActivityV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void todayIsHandedBack() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("report_time_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        ReportTimeChooseActivityV12 page = pages.keep(Robolectric.buildActivity(ReportTimeChooseActivityV12.class)).setup().get();
        ListView periods = page.findViewById(R.id.date_choose_lv);
        periods.performItemClick(periods.getChildAt(1), 1, 1); // the second row: today
        page.findViewById(R.id.head_bar_fl).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(1, result.getIntExtra("time_period_type", -1));
        assertEquals(DateUtil.getTodayStart(), result.getLongExtra("begin_time", 0));
        assertEquals(DateUtil.getTodayEnd(), result.getLongExtra("end_time", 0));
    }
}
