package com.beltezo.cloud.ui.bananabill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A bought combo's detail lists the services the server reports for the order; an order the server
 * reports no service for shows the load failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudComboDetailActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    private CloudComboDetailActivity open(String orderId) {
        Activity subscriptions = Robolectric.buildActivity(Activity.class).setup().get(); // the subscription list
        CloudComboDetailActivity.Companion.start(subscriptions, orderId, "Pro", false);
        Intent intent = shadowOf(subscriptions).getNextStartedActivity();
        return pages.keep(Robolectric.buildActivity(CloudComboDetailActivity.class, intent)).setup().get();
    }

    @Test
    public void orderServicesAreListed() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/combos/PO-1")
                ? "[{\"svc_spec_name\":\"Members\",\"svc_spec_desc\":\"20 members\",\"status_desc\":\"active\"}]" : null);
        JobStart.cloudBook("cb-combo-detail-book", "Shop");
        View content = open("PO-1").findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("20 members")));
        List<String> shown = ComposeTexts.of(content);
        assertTrue(shown.toString(), shown.contains("Members") && shown.contains("active"));
    }

    @Test
    public void orderWithoutServicesFailsToLoad() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> "[]");
        JobStart.cloudBook("cb-combo-detail-book", "Shop");
        View content = open("PO-2").findViewById(android.R.id.content);
        assertEquals("加载失败，请稍后重试或联系客服", JobStart.awaitToast("加载失败，请稍后重试或联系客服"));
        assertTrue(ComposeTexts.of(content).toString(), !ComposeTexts.of(content).contains("Members"));
    }
}
