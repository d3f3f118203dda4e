package com.beltezo.biz.basicdatamanagement.biz.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.trans.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.MoneyFormatUtil;
import unnamed.ServiceRegistry;
import unnamed.TransactionQuery3;

/** A project's briefing shows its name and sums only the payouts booked to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectBriefingActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void sumsTheProjectsPayouts() throws Exception {
        Application app = JobStart.withRouter();
        JobStart.openBook("project_briefing_book");
        TransactionQuery3 trip = new TransactionQuery3(); // a project, as the project editor saves it
        trip.setAccountName("Trip");
        trip.setLevel(1);
        long tripId = ServiceRegistry.getDefault().getTagService().insertProject(trip);
        AccountVo cash = JobStart.account("Cash", 3);
        long lunch = JobStart.category("Food", "Lunch");
        JobStart.payout(cash, lunch, 25, "noodles", System.currentTimeMillis(),
                ServiceRegistry.getDefault().getTagService().getProjectById(tripId));
        JobStart.payout(cash, lunch, 40, "pizza", System.currentTimeMillis());

        Intent intent = new Intent(app, ProjectBriefingActivity.class).putExtra("projectId", tripId);
        ProjectBriefingActivity page = pages.keep(Robolectric.buildActivity(ProjectBriefingActivity.class, intent)).setup().get();
        View loading = page.findViewById(R.id.loading_tv);
        assertTrue(JobStart.await(() -> loading.getVisibility() == View.GONE));
        assertEquals("Trip", ((TextView) page.findViewById(R.id.project_name_tv)).getText().toString());
        assertEquals(MoneyFormatUtil.formatMoneySigned(25), ((TextView) page.findViewById(R.id.outbound_tv)).getText().toString());
    }
}
