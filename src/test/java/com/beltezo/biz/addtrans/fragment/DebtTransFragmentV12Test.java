package com.beltezo.biz.addtrans.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import com.beltezo.application.JobStart;
import com.beltezo.application.StartApp;
import com.beltezo.application.OpenPages;
import com.beltezo.application.ShadowAESEncryptUtil;
import com.beltezo.lend.biz.activity.AddOrEditDebtTransActivityV12;
import com.beltezo.lend.biz.v12.CreditorTransListActivityV12;
import com.beltezo.lend.biz.v12.LoanCenterActivityV12Test;
import com.beltezo.lend.biz.v12.LoanSettledTransListActivityV12;
import com.beltezo.lend.biz.v12.PayOrAskDebtDetailActivityV12;
import com.beltezo.trans.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A debt edited on the debt page and saved with its creditor unchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowAESEncryptUtil.class, StartApp.ShadowGuestIDHelper.class})
public class DebtTransFragmentV12Test {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private <T extends Activity> T open(ActivityController<T> page) {
        return pages.keep(page).setup().get();
    }

    /**
     * Alice's 100 loan, paid back, opened from her settled list and saved unchanged: the save (a task on the tasks'
     * pool, ended on the main looper) closes the page, and the loan stays settled with its payment, off her open list.
     */
    @Test
    public void settledLoanSavedUnchangedStaysSettled() throws Exception {
        Application app = JobStart.withRouter();
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) { // the manifest's start-up provider starts WorkManager, whose sync the save schedules
            Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        }
        long aliceId = LoanCenterActivityV12Test.lendToAlice("debt_edit_book");
        LoanCenterActivityV12Test.alicePaysBack(aliceId);
        Intent alice = new Intent(app, CreditorTransListActivityV12.class).putExtra("keyCreditorId", aliceId)
                .putExtra("keyCreditorName", "Alice");
        CreditorTransListActivityV12 list = open(Robolectric.buildActivity(CreditorTransListActivityV12.class, alice));
        View footer = list.findViewById(R.id.creditor_trans_list_footer_rl);
        assertTrue(JobStart.await(() -> footer.getVisibility() == View.VISIBLE));
        footer.performClick();
        LoanSettledTransListActivityV12 settled = open(Robolectric.buildActivity(LoanSettledTransListActivityV12.class,
                shadowOf(list).getNextStartedActivity()));
        ListView loans = settled.findViewById(R.id.settled_trans_lv);
        assertTrue(JobStart.await(() -> loans.getAdapter() != null && loans.getAdapter().getCount() == 1));
        loans.performItemClick(null, 0, 0);
        PayOrAskDebtDetailActivityV12 detail = open(Robolectric.buildActivity(PayOrAskDebtDetailActivityV12.class,
                shadowOf(settled).getNextStartedActivity()));
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> JobStart.texts(rows).contains("Cash")));
        JobStart.tap(rows, "Cash"); // the loan, the first row
        AddOrEditDebtTransActivityV12 edit = open(Robolectric.buildActivity(AddOrEditDebtTransActivityV12.class,
                JobStart.next(detail, AddOrEditDebtTransActivityV12.class)));

        edit.findViewById(R.id.save_btn).performClick();
        assertTrue(JobStart.await(edit::isFinishing));
        CreditorTransListActivityV12 again = open(Robolectric.buildActivity(CreditorTransListActivityV12.class, alice));
        View settledFooter = again.findViewById(R.id.creditor_trans_list_footer_rl);
        assertTrue(JobStart.await(() -> settledFooter.getVisibility() == View.VISIBLE));
        ListView open = again.findViewById(R.id.creditor_trans_lv);
        assertEquals(0, open.getAdapter().getCount() - open.getHeaderViewsCount() - open.getFooterViewsCount());
    }
}
