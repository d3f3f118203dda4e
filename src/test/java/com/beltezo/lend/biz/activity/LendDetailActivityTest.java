package com.beltezo.lend.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.lend.biz.v12.LoanCenterActivityV12Test;
import com.beltezo.trans.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The debt centre's older pages: the loan centre opens Alice's list, whose paid-back loan (a transfer: only those open)
 * opens its detail, listing the loan and the payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LendDetailActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private <T extends Activity> T open(ActivityController<T> page) {
        return pages.keep(page).setup().get();
    }

    @Test
    public void paidLoanOpensItsDetail() throws Exception {
        JobStart.withRouter();
        long aliceId = LoanCenterActivityV12Test.lendToAlice("lend_detail_book");
        LoanCenterActivityV12Test.alicePaysBack(aliceId);

        LoanMainActivity centre = open(Robolectric.buildActivity(LoanMainActivity.class));
        centre.openTransList(aliceId, "Alice");
        LoanTransListActivity list = open(Robolectric.buildActivity(LoanTransListActivity.class,
                shadowOf(centre).getNextStartedActivity()));
        ListView rows = list.findViewById(R.id.loan_lv);
        assertTrue(JobStart.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount()));
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        LendDetailActivity detail = open(Robolectric.buildActivity(LendDetailActivity.class,
                shadowOf(list).getNextStartedActivity()));
        ListView loans = detail.findViewById(R.id.loan_lv);
        assertTrue(JobStart.await(() -> loans.getAdapter() != null && loans.getAdapter().getCount() == 2));
    }

    /** An open loan is on Alice's older list too; its collect button opens the older debt page for scene 4. */
    @Test
    public void openLoanIsCollectedFromTheList() throws Exception {
        JobStart.withRouter();
        long aliceId = LoanCenterActivityV12Test.lendToAlice("lend_list_open_book");
        LoanMainActivity centre = open(Robolectric.buildActivity(LoanMainActivity.class));
        centre.openTransList(aliceId, "Alice");
        LoanTransListActivity list = open(Robolectric.buildActivity(LoanTransListActivity.class,
                shadowOf(centre).getNextStartedActivity()));
        ListView rows = list.findViewById(R.id.loan_lv);
        assertTrue(JobStart.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount()));
        JobStart.texts(rows);
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.go_debt_tv).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(LoanNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("scene", 0));
    }
}
