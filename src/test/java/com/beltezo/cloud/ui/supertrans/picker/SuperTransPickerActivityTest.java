package com.beltezo.cloud.ui.supertrans.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.data.CopyToInfo;
import com.beltezo.cloud.data.SuperTransBottomGroup;
import com.beltezo.cloud.ui.copy.CloudCopyToActivity;
import com.beltezo.cloud.ui.trans.multiedit.CloudMultiEditActivity;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The transaction picker lists the server's month groups, opens the first with its transactions, totals
 * what is picked (payouts less income), copies the picked transactions through the copy-to page and batch-edits them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperTransPickerActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void pickAllTotalsAndCopiesTheGroupsTransactions() throws Exception {
        View content = open("{\"id\":\"t-2\",\"remark\":\"refund of fee\",\"business_type\":\"Income\",\"amount\":10.0}");
        assertTrue(ComposeTexts.of(content).contains("2026年12月"));

        assertTrue(ComposeTexts.click(content, "全选"));
        assertTrue(JobStart.await(() -> ComposeTexts.of(ComposeTexts.laidOut(content)).contains("成员下支出15.00")));

        assertTrue(ComposeTexts.click(content, "复制"));
        Intent copy = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CloudCopyToActivity.class.getName(), copy.getComponent().getClassName());
        CopyToInfo info = (CopyToInfo) copy.getSerializableExtra("copy_to_info");
        assertEquals(Arrays.asList("t-1", "t-2"), info.getIds());
        assertEquals(CopyToInfo.TRAN_TYPE, info.getType());
    }

    /** A refund edits with payouts; a payout with an income is refused. */
    @Test
    public void batchEditTakesRefundsAsPayouts() throws Exception {
        View content = open("{\"id\":\"t-2\",\"remark\":\"returned shoes\",\"business_type\":\"Refund\",\"amount\":10.0}");
        assertTrue(ComposeTexts.click(content, "全选"));
        assertTrue(JobStart.await(() -> ComposeTexts.of(ComposeTexts.laidOut(content)).stream().anyMatch(t -> t.startsWith("成员下支出"))));

        assertTrue(ComposeTexts.click(content, "编辑"));
        Intent edit = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CloudMultiEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getParcelableArrayListExtra("extra_trans").size());
    }

    private SuperTransPickerActivity page;

    /** The picker of the current cloud book's months, its first month holding a lunch payout and {@code second}. */
    private View open(String second) throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/statistics/rollup-groups")) {
                return "{\"data\":[{\"group_id\":\"202612\",\"group_name\":\"2026年12月\"}]}";
            }
            return path.endsWith("/statistics/transactions")
                    ? "{\"paging\":{\"has_more\":false},\"data\":["
                            + "{\"id\":\"t-1\",\"remark\":\"lunch\",\"business_type\":\"Expense\",\"amount\":25.0}," + second + "]}"
                    : "{}";
        });
        JobStart.cloudBook("cb-trans-picker-000001", "Home");

        Activity host = pages.keep(Robolectric.buildActivity(Activity.class)).setup().get();
        SuperTransPickerActivity.Companion.start(host, SuperTransBottomGroup.TIME_MONTH, null);
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        page = pages.keep(Robolectric.buildActivity(SuperTransPickerActivity.class, open)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(ComposeTexts.laidOut(content)).contains("lunch")));
        return content;
    }
}
