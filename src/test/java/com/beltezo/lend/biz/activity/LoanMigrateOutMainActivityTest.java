package com.beltezo.lend.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.setting.SettingDataCompatibilityActivity;
import com.beltezo.lend.biz.v12.LoanCenterActivityV12Test;
import com.beltezo.trans.R;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.BookServiceHolder;
import unnamed.LoanMigrateVo;
import unnamed.TransactionDao;

/**
 * The data-compatibility settings open the move-out page, which lists the book's creditors; Alice's page
 * lists her open loan (lent, 100.00 left); moving it out takes it off her loans and offers its transfer (into the
 * lent account) to the move-in side, which did not offer it while it was Alice's; its creditor wheel holds Alice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoanMigrateOutMainActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private <T extends Activity> T open(ActivityController<T> page) {
        return pages.keep(page).setup().get();
    }

    @Test
    public void openLoanMovesOut() throws Exception {
        Application app = JobStart.withRouter();
        long aliceId = LoanCenterActivityV12Test.lendToAlice("loan_out_book");
        TransactionDao service = BookServiceHolder.getDefault().getLoanService();
        assertTrue(service.listAllItems().isEmpty());

        SettingDataCompatibilityActivity settings = open(Robolectric.buildActivity(SettingDataCompatibilityActivity.class));
        settings.findViewById(com.beltezo.R.id.migrate_out_briv).performClick();
        LoanMigrateOutMainActivity page = open(Robolectric.buildActivity(LoanMigrateOutMainActivity.class,
                shadowOf(settings).getNextStartedActivity()));
        assertTrue(JobStart.await(() -> page.loadingTextView.getVisibility() == View.GONE));
        assertTrue(JobStart.texts(page.listView).contains("Alice"));
        page.listView.performItemClick(null, 0, 0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(aliceId, opened.getLongExtra("creditorId", 0));

        LoanMigrateOutDetailActivity loans = open(Robolectric.buildActivity(LoanMigrateOutDetailActivity.class, opened));
        assertTrue(JobStart.await(() -> loans.listView.getVisibility() == View.VISIBLE));
        List<String> shown = JobStart.texts(loans.listView);
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.lend_common_res_id_17))); // lent
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.lend_common_res_id_51) + "100.00")); // left
        long transId = loans.adapter.getItem(0).getId();
        loans.listView.performItemClick(loans.listView.getChildAt(0), 0, 0);
        loans.onCustomMenuClick(null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(com.zenlanix.lib.base.R.string.action_ok));
        assertTrue(loans.isFinishing());
        assertTrue(service.queryLoansByCreditor(aliceId).isEmpty());
        LoanMigrateVo lent = service.listAllItems().get(1).getLoanMigrateVo();
        assertEquals("Lent", lent.name);
        assertEquals(transId, service.listMigrateInItems(lent.id).get(0).id);
        LoanMigrateInMainActivity moveIn = open(Robolectric.buildActivity(LoanMigrateInMainActivity.class));
        assertTrue(JobStart.await(() -> moveIn.listView.getVisibility() == View.VISIBLE));
        moveIn.listView.performItemClick(null, 1, 0); // Lent, under the claims header
        LoanMigrateInDetailForNewActivity in = open(Robolectric.buildActivity(LoanMigrateInDetailForNewActivity.class,
                shadowOf(moveIn).getNextStartedActivity()));
        assertTrue(JobStart.await(() -> in.creditorList.stream().anyMatch(c -> c.getId() == aliceId))); // the move-in wheel
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
