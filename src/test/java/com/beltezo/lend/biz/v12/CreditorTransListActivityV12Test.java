package com.beltezo.lend.biz.v12;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.trans.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.MoneyFormatUtil;

/** Job 141: a creditor's debts. 100 lent to Alice: her list holds that loan, its 100 in the header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditorTransListActivityV12Test {
    @Test
    public void loanAndAmountToReceiveShown() throws Exception {
        Application app = JobStart.withRouter();
        long aliceId = LoanCenterActivityV12Test.lendToAlice("creditor_list_book");

        Intent intent = new Intent(app, CreditorTransListActivityV12.class)
                .putExtra("keyCreditorId", aliceId).putExtra("keyCreditorName", "Alice");
        CreditorTransListActivityV12 page = Robolectric.buildActivity(CreditorTransListActivityV12.class, intent).setup().get();
        View loading = page.findViewById(R.id.loading_tv);
        for (int i = 0; i < 50 && loading.getVisibility() == View.VISIBLE; i++) { // read on an io thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        ListView list = page.findViewById(R.id.creditor_trans_lv);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        TextView receipt = list.findViewById(R.id.header_conspectus_receipt_tv);
        assertEquals(MoneyFormatUtil.formatMoneySigned(100), receipt.getText().toString());
    }
}
