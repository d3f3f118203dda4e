package com.beltezo.bbs.biz.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.beltezo.application.JobStart;
import com.beltezo.application.OpenPages;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.model.PostParamWrapper;
import java.util.ArrayList;
import java.util.List;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppPreferences;

/**
 * Post a new thread. "Send" asks for a title of 4 characters or more and content of 10 or more; a valid
 * post from a user without a bound phone goes to phone binding first (nothing is sent); once bound, the thread is
 * posted to the forum server and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostThreadActivityTest {
    @Rule
    public final OpenPages pages = new OpenPages(); // destroys the test's pages at its end

    private static String send(PostThreadActivity screen, String title, String content) {
        ((EditText) screen.findViewById(R.id.post_title_et)).setText(title);
        ((EditText) screen.findViewById(R.id.post_content_et)).setText(content);
        screen.sendButton.performClick();
        return JobStart.toast();
    }

    @Test
    public void titleAndContentCheckedThenPhoneBindingThenPosted() throws Exception {
        Application app = JobStart.withRouter();
        AppPreferences.setCurrentAccount("");
        PostParamWrapper thread = new PostParamWrapper();
        thread.setPostType(0);
        Intent open = new Intent(app, PostThreadActivity.class).putExtra("postParamWrapper", thread);
        PostThreadActivity screen = pages.keep(Robolectric.buildActivity(PostThreadActivity.class, open)).setup().get();

        assertEquals(app.getString(R.string.PostThreadActivity_post_title_limit), send(screen, "Hi!", "Ten chars at least"));
        assertEquals(app.getString(R.string.PostThreadActivity_post_content_limit), send(screen, "Budget", "Too short"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        send(screen, "Budget", "How do you plan a month?");
        Intent bind = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.beltezo.account.ui.editphone.EditPhoneBindingNewActivity", bind.getComponent().getClassName());

        List<String> sent = new ArrayList<>();
        JobStart.servers(r -> {
            Buffer body = new Buffer();
            try { r.body().writeTo(body); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
            sent.add(r.url().encodedPath() + " " + body.readUtf8());
            return "{\"Message\":{\"messageval\":\"post_newthread_succeed\"}}";
        });
        try {
            AppPreferences.setCurrentAccount("owner@example.com");
            shadowOf(screen).receiveResult(bind, Activity.RESULT_OK, null);
            assertTrue(JobStart.await(screen::isFinishing));
        } finally {
            JobStart.realServers();
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("/m/newthread_post.php") && sent.get(0).contains("\r\n\r\nBudget\r\n")
                && sent.get(0).contains("\r\n\r\nHow do you plan a month?\r\n"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
