package com.beltezo.cloud.ui.operationlog;

import static org.junit.Assert.assertTrue;

import android.app.Application;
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
import org.robolectric.annotation.Config;
import unnamed.JsonDiskConverter;
import unnamed.RxCacheManager;

/** A cloud book's operation log lists what the server reports was done in the book, and by whom. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudOperationLogActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void reportedOperationIsListed() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app); // as AppInitHelper.initApp
        long now = System.currentTimeMillis();
        String log = "{\"paging_vo\":{\"row_key\":\"\",\"has_more\":false},\"data\":[{\"group_by_time\":\"" + now
                + "\",\"log_list\":[{\"operator\":{\"nickname\":\"Alice\"},\"action_target\":\"trans\","
                + "\"content\":\"added noodles\",\"operation_time\":\"" + now + "\"}]}]}";
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v3/operation-logs") ? log : "{}");
        JobStart.cloudBook("cb-operation-log-book", "Log");

        CloudOperationLogActivity page = pages.keep(Robolectric.buildActivity(CloudOperationLogActivity.class)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> JobStart.texts(content).contains("added noodles")));
        assertTrue(JobStart.texts(content).contains("Alice"));
    }

    @Test
    public void failedRefreshEndsTheSpinner() throws Exception {
        Application app = JobStart.withRouter();
        RxCacheManager.getInstance().setConverter(new JsonDiskConverter()).init(app); // as AppInitHelper.initApp
        long now = System.currentTimeMillis();
        String log = "{\"paging_vo\":{\"row_key\":\"\",\"has_more\":false},\"data\":[{\"group_by_time\":\"" + now
                + "\",\"log_list\":[{\"operator\":{\"nickname\":\"Alice\"},\"action_target\":\"trans\","
                + "\"content\":\"added noodles\",\"operation_time\":\"" + now + "\"}]}]}";
        boolean[] down = {false};
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v3/operation-logs") ? (down[0] ? null : log) : "{}");
        JobStart.cloudBook("cb-operation-log-book", "Log");

        CloudOperationLogActivity page = pages.keep(Robolectric.buildActivity(CloudOperationLogActivity.class)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> JobStart.texts(content).contains("added noodles")));
        down[0] = true; // the next load fails
        SmartRefreshLayout refresh = page.findViewById(R.id.logRefresh);
        refresh.autoRefresh(); // as a pull-to-refresh does
        assertTrue(refresh.isRefreshing());
        assertTrue(JobStart.await(() -> !refresh.isRefreshing()));
    }
}
