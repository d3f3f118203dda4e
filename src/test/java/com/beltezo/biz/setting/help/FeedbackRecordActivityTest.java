package com.beltezo.biz.setting.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 130: the feedback records, asked for the replied ones, list each feedback with the help desk's reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackRecordActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
    }

    @Test
    public void repliedFeedbackListed() throws Exception {
        JobStart.withRouter();
        List<String> asked = new ArrayList<>();
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v1/feedback/list")) {
                return null;
            }
            asked.add(request.url().queryParameter("type"));
            return "{\"data\":[{\"feedback_id\":5,\"type\":2,\"content\":\"同步失败\",\"reply\":\"已修复\"}]}";
        });
        Intent open = new Intent(JobStart.app(), FeedbackRecordActivity.class).putExtra("type", 2);
        FeedbackRecordActivity page = pages.keep(Robolectric.buildActivity(FeedbackRecordActivity.class, open)).setup().get();
        View content = page.findViewById(android.R.id.content);
        assertTrue(JobStart.await(() -> ComposeTexts.of(ComposeTexts.laidOut(content)).contains("回复：已修复")));
        assertTrue(ComposeTexts.of(content).contains("同步失败"));
        assertEquals("2", asked.get(0));
    }
}
