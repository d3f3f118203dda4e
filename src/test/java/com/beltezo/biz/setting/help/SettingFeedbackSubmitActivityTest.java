package com.beltezo.biz.setting.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import com.beltezo.R;
import com.beltezo.application.ComposeTexts;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.data.kv.AppKv;
import com.beltezo.vendor.router.MRouter;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The feedback page (/setting/feedback/submit) sends the chosen type and the text to the help server and
 * says it was sent; its bar tells of replied feedback and opens the record list, or, with notifications off, first
 * asks (once a day) to turn them on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingFeedbackSubmitActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @After
    public void realServers() {
        JobStart.realServers();
        AppKv.instance.setOperateDialogPopupLastTimeMills(0); // later prompts would count this one
        AppKv.instance.setOperateDialogDFromPopupCount("");
    }

    @Test
    public void feedbackSentAndRepliesOpenRecords() throws Exception {
        JobStart.withRouter();
        List<String> sent = new ArrayList<>();
        JobStart.servers(request -> {
            String path = request.url().encodedPath();
            if (path.endsWith("/v1/feedback/list")) {
                return "{\"data\":[{\"feedback_id\":5,\"type\":2,\"content\":\"同步失败\",\"reply\":\"已修复\"}]}";
            }
            if (path.endsWith("/v1/feedback/submit")) {
                try (Buffer body = new Buffer()) {
                    request.body().writeTo(body);
                    sent.add(body.readUtf8());
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                return "{}";
            }
            return null;
        });
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/setting/feedback/submit").navigation(caller);
        JobStart.await(() -> shadowOf(caller).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(SettingFeedbackSubmitActivity.class.getName(), open.getComponent().getClassName());

        SettingFeedbackSubmitActivity page = pages.keep(Robolectric.buildActivity(SettingFeedbackSubmitActivity.class, open)).setup().get();
        View content = page.findViewById(android.R.id.content);
        String replies = "你有1条反馈已收到回复，点击查看";
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains(replies)));

        assertTrue(ComposeTexts.click(content, "反馈类型"));
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("使用问题")));
        assertTrue(ComposeTexts.click(content, "使用问题"));
        assertTrue(ComposeTexts.type(content, "导入账单后金额不对"));
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains("提交")));
        assertTrue(ComposeTexts.click(content, "提交"));
        assertTrue(JobStart.await(() -> !sent.isEmpty()));
        assertTrue(sent.get(0), sent.get(0).contains("导入账单后金额不对"));
        assertTrue(sent.get(0), sent.get(0).replace("\r", "").matches("(?s).*name=\"type\"\n.*\n\n2\n.*"));
        assertEquals(page.getString(R.string.SettingFeedbackActivity_res_id_16), JobStart.awaitToast(page.getString(R.string.SettingFeedbackActivity_res_id_16)));

        assertTrue(ComposeTexts.click(content, replies)); // notifications are on: straight to the records
        assertEquals(FeedbackRecordActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsOffPromptOncePerDay() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v1/feedback/list")
                ? "{\"data\":[{\"feedback_id\":5,\"content\":\"同步失败\",\"reply\":\"已修复\"}]}" : null);
        shadowOf(JobStart.app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        SettingFeedbackSubmitActivity page = pages.keep(Robolectric.buildActivity(SettingFeedbackSubmitActivity.class)).setup().get();
        View content = page.findViewById(android.R.id.content);
        String replies = "你有1条反馈已收到回复，点击查看";
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains(replies)));
        assertTrue(ComposeTexts.click(content, replies));
        JobStart.await(() -> page.getSupportFragmentManager().findFragmentByTag("OperateNotificationDialog") != null);
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("OperateNotificationDialog")); // asks to turn them on
        assertNull(shadowOf(page).getNextStartedActivity());

        assertTrue(ComposeTexts.click(content, replies)); // asked today already: the records open
        assertEquals(FeedbackRecordActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsPromptStaysOnRotation() throws Exception {
        JobStart.withRouter();
        JobStart.servers(request -> request.url().encodedPath().endsWith("/v1/feedback/list")
                ? "{\"data\":[{\"feedback_id\":5,\"content\":\"同步失败\",\"reply\":\"已修复\"}]}" : null);
        shadowOf(JobStart.app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ActivityController<SettingFeedbackSubmitActivity> controller =
                pages.keep(Robolectric.buildActivity(SettingFeedbackSubmitActivity.class)).setup();
        View content = controller.get().findViewById(android.R.id.content);
        String replies = "你有1条反馈已收到回复，点击查看";
        assertTrue(JobStart.await(() -> ComposeTexts.of(content).contains(replies)));
        assertTrue(ComposeTexts.click(content, replies));
        assertTrue(JobStart.await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("OperateNotificationDialog") != null));

        controller.recreate(); // the phone is turned while the prompt is open
        ShadowLooper.idleMainLooper();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("OperateNotificationDialog"));
    }
}
