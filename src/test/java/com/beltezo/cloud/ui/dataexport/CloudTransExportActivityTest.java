package com.beltezo.cloud.ui.dataexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import com.beltezo.vendor.router.MRouter;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The export page (/cloudbook/cloud_trans_export) asks the server for the book's export: while the file is
 * made it says so, once the server has it ready it offers the download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class CloudTransExportActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void exportStatusFollowsTheServer() throws Exception {
        JobStart.withRouter();
        AtomicInteger polls = new AtomicInteger();
        JobStart.servers(request -> !request.url().encodedPath().endsWith("/v3/account-book/mobile-export") ? "{}"
                : polls.incrementAndGet() == 1 ? "{\"status\":\"EXPORT_PROCESSING\"}"
                : "{\"status\":\"EXPORT_SUCCESS\",\"file_url\":\"https://files.example/e1.xlsx\",\"download_status\":\"NOT_DOWNLOAD\",\"download_times\":0}");
        JobStart.cloudBook("cb-trans-export-0001", "Home");
        Activity book = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/cloudbook/cloud_trans_export").navigation(book);
        JobStart.await(() -> shadowOf(book).peekNextStartedActivity() != null);
        CloudTransExportActivity page = pages.keep(Robolectric.buildActivity(CloudTransExportActivity.class,
                shadowOf(book).getNextStartedActivity())).setup().get();
        TextView status = page.findViewById(R.id.data_export_status_tv);
        TextView action = page.findViewById(R.id.data_export_status_right_tv);

        assertTrue(JobStart.await(() -> "您提交的流水导出文件正在生成中".equals(status.getText().toString())));
        assertEquals("查看", action.getText().toString());
        assertTrue(status.getText().toString(), JobStart.await(() -> "您的流水导出文件生成完成".equals(status.getText().toString())));
        assertEquals("点击下载", action.getText().toString());
    }
}
