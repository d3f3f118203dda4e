package com.beltezo.lend.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.model.AccountBookVo;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;

/** Job 143: moving debt accounts out of a book lists the book's creditors; a new book has none to move. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoanMigrateOutMainActivityTest {
    @Test
    public void newBookHasNoCreditorsToMove() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("loan_out_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        LoanMigrateOutMainActivity page = Robolectric.buildActivity(LoanMigrateOutMainActivity.class).setup().get();
        for (int i = 0; i < 50 && page.loadingTextView.getVisibility() == View.VISIBLE; i++) { // read off the main thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.GONE, page.loadingTextView.getVisibility());
        assertEquals(View.VISIBLE, page.emptyTips.getVisibility());
        assertEquals(View.GONE, page.listView.getVisibility());
    }
}
