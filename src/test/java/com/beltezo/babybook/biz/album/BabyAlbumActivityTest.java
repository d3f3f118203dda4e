package com.beltezo.babybook.biz.album;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.babybook.R;
import com.beltezo.model.AccountBookVo;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AccountBookManager;
import unnamed.AppPreferences;
import unnamed.DateUtil;

/**
 * The baby album of a signed-in sync book lists the server's photos by day; a new sort order starts the timeline
 * afresh, without the photos of a page the earlier order was still loading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BabyAlbumActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void newSortOrderLeavesOutTheEarlierOrdersPage() throws Exception {
        JobStart.withRouter();
        AccountBookVo book = new AccountBookVo();
        book.setAccountBookFolder("baby_album_book");
        book.setSyncAccountBookID(78);
        AccountBookManager.getInstance().setCurrentBook(book);
        long march5 = 1709604000000L, june20 = 1718848800000L; // 2024-03-05 and 2024-06-20, about 10:00 in China
        CountDownLatch uploadOrderHeld = new CountDownLatch(1);
        AtomicBoolean uploadOrderAnswered = new AtomicBoolean();
        JobStart.servers(r -> {
            if (!r.url().encodedPath().endsWith("/moment_trans/album")) {
                return "{}";
            }
            if ("create_time".equals(r.url().queryParameter("order"))) { // the first load, held until the sort changes
                try {
                    uploadOrderHeld.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException dropped) {
                    // the page dropped this request
                }
                uploadOrderAnswered.set(true);
                return "{\"photos\":[{\"image_id\":1,\"create_time\":" + march5 + ",\"photo_time\":" + march5 + "}]}";
            }
            return "{\"photos\":[{\"image_id\":2,\"create_time\":" + june20 + ",\"photo_time\":" + june20 + "}]}";
        });
        try {
            AppPreferences.setCurrentAccount("reader@example.com");
            AppPreferences.setAccessToken("token-1");
            BabyAlbumActivity album = pages.keep(Robolectric.buildActivity(BabyAlbumActivity.class)).setup().get();
            View root = album.getWindow().getDecorView();
            album.findViewById(R.id.sort_by_take_photo).performClick();
            String june = DateUtil.formatChineseMonthDay(new Date(june20)), march = DateUtil.formatChineseMonthDay(new Date(march5));
            assertTrue(JobStart.await(() -> JobStart.texts(root).contains(june)));

            uploadOrderHeld.countDown();
            assertTrue(JobStart.await(uploadOrderAnswered::get));
            assertFalse(JobStart.await(() -> JobStart.texts(root).contains(march)));
        } finally {
            JobStart.realServers();
            AppPreferences.setAccessToken("");
        }
    }
}
