package com.beltezo.biz.setting.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.lifecycle.ViewModelKt;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.biz.setting.help.screen.FeedbackStatus;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feedback records, asked for the replied ones, list each feedback with the help desk's reply. */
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

    @Test
    public void laterFilterKeepsItsRecords() throws Exception {
        JobStart.withRouter();
        CountDownLatch replied = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        JobStart.servers(request -> {
            if (!request.url().encodedPath().endsWith("/v1/feedback/list")) {
                return null;
            }
            if ("1".equals(request.url().queryParameter("type"))) {
                return "{\"data\":[{\"feedback_id\":6,\"type\":1,\"content\":\"导出失败\"}]}";
            }
            try {
                replied.await(5, TimeUnit.SECONDS); // the replied list answers after the later all list
            } catch (InterruptedException e) {
                return null;
            }
            answered.countDown();
            return "{\"data\":[{\"feedback_id\":5,\"type\":2,\"content\":\"同步失败\",\"reply\":\"已修复\"}]}";
        });
        Intent open = new Intent(JobStart.app(), FeedbackRecordActivity.class).putExtra("type", 2);
        FeedbackRecordActivity page = pages.keep(Robolectric.buildActivity(FeedbackRecordActivity.class, open)).setup().get();
        page.getViewModel().loadFeedbackList(FeedbackStatus.All);
        assertTrue(JobStart.await(() -> !page.getViewModel().getUiState().getValue().getRecords().isEmpty()));
        replied.countDown();
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        Job loads = (Job) ViewModelKt.getViewModelScope(page.getViewModel()).getCoroutineContext().get(Job.Key);
        assertTrue(JobStart.await(() -> SequencesKt.none(loads.getChildren(), Job::isActive))); // the replied answer handled
        assertEquals(6, page.getViewModel().getUiState().getValue().getRecords().get(0).getId());
    }
}
