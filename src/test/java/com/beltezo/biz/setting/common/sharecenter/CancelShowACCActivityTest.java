package com.beltezo.biz.setting.common.sharecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.setting.common.AccountBookShareActivity;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;

/**
 * A shared book's share page shows its subscribers from the share server; its menu opens the confirm
 * screen, whose reject button answers RESULT_OK, and the page then deletes the book's share snapshot on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CancelShowACCActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void rejectStopsSharing() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("owner@example.com");
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            sent.add(request.method() + " " + request.url().encodedPath());
            return request.url().encodedPath().endsWith("v1/accountbooks/88/snapshots/profile/rss_info")
                    ? "{\"followers\":12,\"last_update_time\":1700000000000}" : "{}";
        });
        try {
            AccountBookVo book = JobStart.openBook("share64"); // the current book, as the page reads it
            book.setSyncAccountBookID(88);
            book.setBindAccount("owner@example.com");
            AccountBookShareActivity page = pages.keep(Robolectric.buildActivity(AccountBookShareActivity.class,
                    new Intent(app, AccountBookShareActivity.class))).setup().get();
            assertTrue(JobStart.await(() -> JobStart.texts(page.findViewById(R.id.accbook_download_amount_gtc)).contains("12")));
            page.onCustomMenuClick(null);
            Intent confirm = shadowOf(page).getNextStartedActivityForResult().intent;
            CancelShowACCActivity screen = pages.keep(Robolectric.buildActivity(CancelShowACCActivity.class, confirm)).setup().get();
            screen.findViewById(R.id.reject_btn).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            shadowOf(page).receiveResult(confirm, Activity.RESULT_OK, null);
            String done = app.getString(R.string.AccountBookShareActivity_res_id_7);
            assertEquals(done, JobStart.awaitToast(done));
            assertTrue(sent.contains("DELETE /v1/accountbooks/88/snapshots"));
            // the page reloads its share info after the cancel: let that end before the servers go (it toasts otherwise)
            assertTrue(JobStart.await(() -> sent.stream().filter(s -> s.endsWith("/rss_info")).count() >= 2));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            JobStart.realServers();
        }
    }
}
