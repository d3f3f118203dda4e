package com.beltezo.lend.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.lend.biz.v12.LoanCenterActivityV12Test;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 143: moving debt accounts out of a book lists the book's creditors; a creditor opens her page to move from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoanMigrateOutMainActivityTest {
    @Test
    public void creditorsToMoveAreListed() throws Exception {
        JobStart.withRouter();
        long aliceId = LoanCenterActivityV12Test.lendToAlice("loan_out_book");

        LoanMigrateOutMainActivity page = Robolectric.buildActivity(LoanMigrateOutMainActivity.class).setup().get();
        assertTrue(JobStart.await(() -> page.loadingTextView.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, page.listView.getVisibility());
        assertTrue(JobStart.texts(page.listView).contains("Alice"));
        page.listView.performItemClick(null, 0, 0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(LoanMigrateOutDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(aliceId, opened.getLongExtra("creditorId", 0));
    }
}
