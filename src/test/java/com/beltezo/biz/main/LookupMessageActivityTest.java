package com.beltezo.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import com.beltezo.R;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.vendor.router.MRouter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The page shown after a password-reset message went to a phone (/main/lookup_message): resending is locked
 * for 60 seconds, counting down on the button, then offered again; a resend asks the user server to send the message
 * to that phone again. The button's countdown animation is stepped by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LookupMessageActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    @Test
    public void resendWaitsSixtySeconds() throws Exception {
        Application app = JobStart.withRouter();
        String left = app.getString(R.string.LookupMessageActivity_res_id_1);

        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        MRouter.get().build("/main/lookup_message").withString("mobile", "13800000000").navigation(login);
        JobStart.await(() -> shadowOf(login).peekNextStartedActivity() != null); // the router starts it from its interceptor thread
        Intent intent = shadowOf(login).getNextStartedActivity();
        LookupMessageActivity page = pages.keep(Robolectric.buildActivity(LookupMessageActivity.class, intent)).create().start().resume().get();
        Button resend = page.findViewById(R.id.resend_message_btn);
        assertFalse(resend.isEnabled());
        assertEquals(String.format(left, 60), resend.getText().toString());

        Animation countdown = resend.getAnimation();
        Transformation frame = new Transformation();
        assertTrue(countdown.getTransformation(1_000, frame)); // first frame
        assertTrue(countdown.getTransformation(16_000, frame));
        assertEquals(String.format(left, 45), resend.getText().toString());
        assertFalse(resend.isEnabled());
        countdown.getTransformation(61_000, frame); // 60 s on: over
        assertTrue(resend.isEnabled());
        assertEquals(app.getString(R.string.LookupMessageActivity_res_id_12), resend.getText().toString());

        List<String> sent = new CopyOnWriteArrayList<>();
        JobStart.servers(request -> {
            Buffer body = new Buffer();
            try {
                request.body().writeTo(body);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            sent.add(request.url().encodedPath() + " " + body.readUtf8());
            return "{}";
        });
        try {
            resend.performClick();
            assertTrue(JobStart.await(() -> !sent.isEmpty()));
            assertTrue(sent.get(0), sent.get(0).startsWith("/v1/password/retrieve ") && sent.get(0).contains("\"phone_num\":\"13800000000\""));
        } finally {
            JobStart.realServers();
        }
    }
}
