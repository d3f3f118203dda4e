package com.beltezo.biz.supertrans.v12.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.recyclerview.widget.RecyclerView;
import com.beltezo.application.JobStart;
import com.beltezo.biz.supertrans.data.source.SuperTransRepository;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.trans.R;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 23: the transaction flow page lists the book's payouts under its flow template, and its top board sums them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuperTransMainActivityV12Test {
    @Test
    public void storedPayoutIsListed() throws Exception {
        JobStart.withRouter();
        JobStart.openBook("super_trans_book");
        SuperTransRepository templates = new SuperTransRepository(); // a flow template, as the user adds one
        TransactionListTemplateVo all = templates.getDefaultTemplate();
        all.setName("All");
        templates.saveTemplate(all);
        JobStart.payout(JobStart.account("Cash", 3), JobStart.category("Food", "Lunch"), 25, "noodles", System.currentTimeMillis());

        ActivityController<SuperTransMainActivityV12> controller = Robolectric.buildActivity(SuperTransMainActivityV12.class).setup();
        SuperTransMainActivityV12 page = controller.get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(JobStart.await(() -> JobStart.texts(list).contains("noodles")));
        List<String> board = JobStart.texts(page.findViewById(android.R.id.content));
        int balance = board.indexOf(page.getString(R.string.SelectData_res_id_6));
        assertEquals(board.toString(), Arrays.asList("-25.00", "0.00", "25.00"),
                Arrays.asList(board.get(balance + 1), board.get(balance + 3), board.get(balance + 5))); // balance, income, payout
        controller.destroy(); // an open page would take later tests' "syncFinish" events
    }
}
