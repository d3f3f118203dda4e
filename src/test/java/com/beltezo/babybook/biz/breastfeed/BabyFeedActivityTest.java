package com.beltezo.babybook.biz.breastfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.babybook.R;
import com.beltezo.model.AccountBookVo;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;

/**
 * The feeding records (kept on the server per sync book) opened on the sleep tab; the signed-in user's
 * book is a local one, so the page asks to upgrade it to a sync book and stays open on the four record tabs; in a
 * sync book the sleep tab lists today's record from the life server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabyFeedActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void logOut() { // the preferences outlive the test in this JVM
        AppPreferences.setCurrentAccount("");
    }

    @Test
    public void localBookIsAskedToBecomeASyncBookAndASyncBookListsSleep() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("reader@example.com");
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("baby_feed_book");
        AccountBookManager.getInstance().setCurrentBook(book);

        BabyFeedActivity page = pages.keep(Robolectric.buildActivity(BabyFeedActivity.class,
                new Intent(app, BabyFeedActivity.class).putExtra("typeFragment", "sleep"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(JobStart.find(dialog.getWindow().getDecorView(), "请升级成同步账本"));
        JobStart.find(dialog.getWindow().getDecorView(), "确定").performClick();
        assertFalse(page.isFinishing());
        ViewPager pager = page.findViewById(R.id.trans_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        assertEquals("睡眠", pager.getAdapter().getPageTitle(3));

        JobStart.servers(r -> "{\"code\":0,\"records\":[" + (r.url().encodedPath().equals("/v1/feed-record/records/14")
                ? "{\"id\":5,\"form\":14,\"record_value1\":\"2.5\",\"record_time\":" + System.currentTimeMillis() + "}" : "") + "]}");
        try {
            book.setSyncAccountBookID(77);
            AppPreferences.setAccessToken("token-1");
            BabyFeedActivity synced = pages.keep(Robolectric.buildActivity(BabyFeedActivity.class,
                    new Intent(app, BabyFeedActivity.class).putExtra("typeFragment", "sleep"))).setup().get();
            View root = synced.getWindow().getDecorView();
            assertTrue(JobStart.await(() -> JobStart.texts(root).containsAll(List.of("今天", "睡眠(h)", "2.5"))));
        } finally {
            JobStart.realServers();
            AppPreferences.setAccessToken("");
            book.setSyncAccountBookID(0);
        }
    }
}
