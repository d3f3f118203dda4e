package com.beltezo.cloud.ui.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.cloud.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A cloud book's recycle bin lists the deleted transactions; one recovered leaves the bin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransRecycleBinActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void deletedTransactionIsRecovered() throws Exception {
        JobStart.withRouter();
        String[] recovered = {null};
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/v2/recycled/invalid-transactions")) {
                return "{\"data\":[{\"id\":42,\"amount\":12.5,\"remark\":\"noodles\",\"trade_type\":1,"
                        + "\"category_detail\":{\"name\":\"Food\"},\"creator\":{\"nickname\":\"Alice\"}}],\"paging\":{\"has_more\":false}}";
            }
            if (path.endsWith("/recover") && "POST".equals(request.method())) {
                recovered[0] = path;
                return "{\"id\":\"42\",\"recover_status\":0}";
            }
            return "{}";
        });
        JobStart.cloudBook("cb-recycle-bin-book-1", "Bin");

        TransRecycleBinActivity page = pages.keep(Robolectric.buildActivity(TransRecycleBinActivity.class)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> JobStart.texts(content).contains("noodles")));
        assertTrue(JobStart.texts(content).contains("12.50"));

        page.findViewById(R.id.item_recover_ly).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixterio.ui.R.id.sui_dialog_positive_btn_style1).performClick();
        assertEquals("流水恢复成功", JobStart.awaitToast("流水恢复成功"));
        assertTrue(recovered[0].endsWith("/v2/recycled/42/recover"));
        assertEquals(View.GONE, page.findViewById(R.id.srl_refresh).getVisibility()); // the bin is empty now
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_error).getVisibility());
    }

    @Test
    public void refreshWhileOfflineEndsAsFailed() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v2/recycled/invalid-transactions")
                ? "{\"data\":[{\"id\":42,\"amount\":12.5,\"remark\":\"noodles\",\"trade_type\":1,"
                + "\"category_detail\":{\"name\":\"Food\"},\"creator\":{\"nickname\":\"Alice\"}}],\"paging\":{\"has_more\":false}}"
                : "{}");
        JobStart.cloudBook("cb-recycle-bin-book-2", "Bin");
        TransRecycleBinActivity page = pages.keep(Robolectric.buildActivity(TransRecycleBinActivity.class)).setup().get();
        assertTrue(JobStart.await(() -> JobStart.texts(page.findViewById(android.R.id.content)).contains("noodles")));

        Shadows.shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SmartRefreshLayout refresh = page.findViewById(R.id.srl_refresh);
        assertTrue(refresh.u());
        assertEquals("刷新失败，请重试", JobStart.awaitToast("刷新失败，请重试"));
        assertTrue(JobStart.await(() -> !refresh.isRefreshing())); // the pull-to-refresh spinner stops
    }
}
