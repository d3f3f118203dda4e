package com.beltezo.biz.report.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.vendor.router.MRouter;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.CategoryDao;
import unnamed.ServiceRegistry;

/** Job 47: /trans/v12_report opens on this month's payout by first-level category; a payout of 42 shows under it. */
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
}
